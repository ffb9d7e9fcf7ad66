/*
 * Adds no fields and forwards context, UID, Token and ServerVersion unchanged to
 * SyncVersionRequest's constructor.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

/**
 * Api명 : 친구 응원 내려받기
 */
public class FriendsGetCheerRequest extends SyncVersionRequest {

    public FriendsGetCheerRequest(Context context, String UID, String Token, String ServerVersion) {
        super(context, UID, Token, ServerVersion);
    }
}
