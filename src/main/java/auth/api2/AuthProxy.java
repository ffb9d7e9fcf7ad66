/*
 * Exposes the proxy Api, built from ProxyClientBuilder and clientKey, and one shared ProxyClient
 * instance.
 */
package auth.api2;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.internal.auth.zzbt;

import proxy.ProxyClient;

public final class AuthProxy {

    @NonNull
    public static final Api.ClientKey clientKey = new Api.ClientKey<>();
    private static final Api.AbstractClientBuilder clientBuilder = new ProxyClientBuilder();
    /**
     * Declared after clientKey and clientBuilder because static fields initialize in source order;
     * placed above them, the Api would be built with nulls.
     */
    @NonNull
    public static final Api<ProxyOptions> proxyApi = new Api<>("Auth.PROXY_API", clientBuilder, clientKey);
    @NonNull
    public static final ProxyClient proxyClient = new zzbt();
}
