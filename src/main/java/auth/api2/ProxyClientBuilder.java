/*
 * Client builder behind AuthProxy's proxy Api; it overrides the buildClient form that takes the
 * internal ConnectionCallbacks and OnConnectionFailedListener types and returns a zzbe client.
 */
package auth.api2;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.internal.auth.zzbe;

final class ProxyClientBuilder extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings,
        Object client, ConnectionCallbacks connectionCallbacks,
        OnConnectionFailedListener connectionFailedCallback) {
        // Options must be ProxyOptions or null, otherwise the cast throws ClassCastException.
        return new zzbe(context, looper, clientSettings, (ProxyOptions) client, connectionCallbacks, connectionFailedCallback);
    }
}
