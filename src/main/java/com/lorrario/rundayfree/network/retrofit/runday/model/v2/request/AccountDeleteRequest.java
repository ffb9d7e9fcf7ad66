/*
 * Request with no fields of its own. It passes context, id, data key and sync version straight to
 * SyncVersionRequest.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class AccountDeleteRequest extends SyncVersionRequest {

    public AccountDeleteRequest(Context context, String id, String dataKey, String synVersion) {
        super(context, id, dataKey, synVersion);
    }
}
