/*
 * Client builder that creates an AuthClient, passing the ClientSettings together with options that
 * AuthClient.optionsFromSettings derives from those same settings, plus both connection callbacks.
 */
package auth.client;

import android.content.Context;
import android.os.Looper;

import auth.internal.AuthClient;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

final class AuthClientBuilder extends Api.AbstractClientBuilder {
    AuthClientBuilder() {
    }

    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings,
        Object client, GoogleApiClient.ConnectionCallbacks connectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener connectionFailedCallback) {
        // The cast requires the options argument to be an AuthOptions or null; another type throws
        // ClassCastException.
        AuthOptions options = (AuthOptions) client;
        return new AuthClient(context, looper, true, clientSettings,
            AuthClient.optionsFromSettings(clientSettings), connectionCallbacks, connectionFailedCallback);
    }
}
