/*
 * Client builder paired with EmptyOptions; buildClient casts its options to EmptyOptions and reads
 * AuthClient.defaultValue, and it never returns a client because every call ends in a throw.
 */
package auth.client;

import android.content.Context;
import android.os.Looper;

import auth.internal.AuthClient;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

final class UnsupportedClientBuilder extends Api.AbstractClientBuilder {
    UnsupportedClientBuilder() {
    }

    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object client,
        GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedCallback) {
        // A non-EmptyOptions argument fails here with ClassCastException before the later steps
        // run.
        EmptyOptions options = (EmptyOptions) client;
        int value = AuthClient.defaultValue;
        throw null;
    }
}
