package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class AccountDeleteRequest extends SyncVersionRequest {

    public AccountDeleteRequest(Context context, String UUID, String sessionToken, String macAddress) {
        super(context, UUID, sessionToken, macAddress);
    }
}
