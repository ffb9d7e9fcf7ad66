/*
 * Client builder for sign-in: buildClient wraps GoogleSignInOptions into a SignInClient, and
 * getImpliedScopes reports the scopes those options carry.
 */
package auth.api2;

import android.content.Context;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

import java.util.Collections;
import java.util.List;

import signin.SignInClient;

final class SignInClientBuilder extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, @Nullable Object obj,
        GoogleApiClient.ConnectionCallbacks connectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener connectionFailedCallback) {
        // obj may be null per its annotation; null passes the cast and reaches SignInClient as is,
        // while any other type throws ClassCastException.
        return new SignInClient(context, looper, clientSettings, (GoogleSignInOptions) obj, connectionCallbacks, connectionFailedCallback);
    }

    @Override
    public final List getImpliedScopes(@Nullable Object obj) {
        GoogleSignInOptions googleSignInOptions = (GoogleSignInOptions) obj;
        // No options means no implied scopes, so null yields an empty list instead of failing.
        return googleSignInOptions == null ? Collections.emptyList() : googleSignInOptions.getScopes();
    }
}
