/*
 * Builds the scribejava OAuth 2 service for the Fitbit link and makes the random state value for
 * one authorization request. getSharedInstance hands out one lazily created object, and each
 * buildAuthRequest call returns a new OAuth20Service. The service's token and authorize URLs come
 * from overridden DefaultApi20 methods that pass through RetrofitApiBase.serverUrl, so they are
 * worked out each time the service asks for them rather than fixed at build time.
 */
package fitbit;

import com.github.scribejava.core.builder.ServiceBuilder;
import com.github.scribejava.core.builder.api.DefaultApi20;
import com.github.scribejava.core.oauth.OAuth20Service;

import com.lorrario.rundayfree.common.network.retrofit.RetrofitApiBase;

import java.security.SecureRandom;

/**
 * The OAuth 2 set-up of the Fitbit link: a service for the Fitbit authorize and token endpoints,
 * which the runday.server setting points at this machine. The app's Fitbit client credentials are
 * not part of the source, so the client id is a placeholder and a real Fitbit server refuses it.
 */
public class FitbitOAuth {

    /**
     * Passed as the redirect URI of every service built here; the authorize and token steps of
     * OAuth 2 must use the same value, so a handler for the callback has to match it exactly.
     */
    private static final String CALLBACK = "oauth-rundayfree://oauth-callback/fitbit";

    private static FitbitOAuth instance;

    /**
     * synchronized so that two threads calling it first at the same moment still share one object.
     */
    public static synchronized FitbitOAuth getSharedInstance() {
        if (instance == null) instance = new FitbitOAuth();
        return instance;
    }

    public OAuth20Service buildAuthRequest() {
        // The scopes are one space-separated string, as OAuth 2 expects.
        return new ServiceBuilder("stand-in")
                .defaultScope("activity location heartrate")
                .callback(CALLBACK)
                .build(new DefaultApi20() {
                    @Override
                    public String getAccessTokenEndpoint() {
                        return RetrofitApiBase.serverUrl("https://api.fitbit.com/oauth2/token");
                    }

                    @Override
                    protected String getAuthorizationBaseUrl() {
                        return RetrofitApiBase.serverUrl("https://www.fitbit.com/oauth2/authorize");
                    }
                });
    }

    /** A fresh random state value for one authorization request. */
    public static String getRandomSecret() {
        // 16 random bytes become 32 lowercase hex characters; %02x prints a negative byte as its
        // unsigned value, so -1 gives "ff" and 10 gives "0a".
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
