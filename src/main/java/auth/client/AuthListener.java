/*
 * Api client that adds onStart/onStop hooks, an AuthCallbacks setter, and notifyResult for an l_2
 * result.
 */
package auth.client;

import auth.internal.AuthCallbacks;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.l_2;

public interface AuthListener extends Api.Client {
    void onStart();
    void onStop();

    void setCallback(AuthCallbacks callback);

    void notifyResult(l_2 result, boolean installer);
}
