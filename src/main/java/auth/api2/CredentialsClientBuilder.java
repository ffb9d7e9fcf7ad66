/*
 * Client builder that turns a build request into a zbo client, passing the context, looper,
 * settings and both connection callbacks through unchanged.
 */
package auth.api2;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.internal.auth_api.zbo;

final class CredentialsClientBuilder extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings,
        Object client, GoogleApiClient.ConnectionCallbacks connectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener connectionFailedCallback) {
        // The options object must be an AuthApi.CredentialsOptions or null; any other type fails
        // the cast with a ClassCastException.
        return new zbo(context, looper, clientSettings, (AuthApi.CredentialsOptions) client, connectionCallbacks, connectionFailedCallback);
    }
}
