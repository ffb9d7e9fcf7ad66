/*
 * Carries OldestRequestUID, a long, beside the context, UID, Token and ServerVersion passed to
 * SyncVersionRequest's constructor.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

/**
 * Api명 : 친구 더 내려받기
 */
public class FriendsMoreFriendRequest extends SyncVersionRequest {
    long OldestRequestUID;

    public FriendsMoreFriendRequest(Context context, String UID, String Token, String ServerVersion, long OldestRequestUID) {
        super(context, UID, Token, ServerVersion);

        this.OldestRequestUID = OldestRequestUID;
    }
}
