/*
 * Account deletion request carrying only the context, email, login sequence and access token
 * handed to SyncVersionRequest.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class AccountDeleteRequest extends SyncVersionRequest {

    public AccountDeleteRequest(Context context, String email, String loginSeq, String accessToken) {
        super(context, email, loginSeq, accessToken);
    }
}
