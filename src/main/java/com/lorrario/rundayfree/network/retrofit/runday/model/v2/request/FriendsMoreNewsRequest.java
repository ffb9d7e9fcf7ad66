/*
 * Carries OldestNewsUID, a long, beside the context, UID, Token and ServerVersion passed to
 * SyncVersionRequest's constructor.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

/**
 * Api명 : 친구소식 더 내려받기
 */
public class FriendsMoreNewsRequest extends SyncVersionRequest {
    long OldestNewsUID;

    public FriendsMoreNewsRequest(Context context, String UID, String Token, String ServerVersion, long OldestNewsUID) {
        super(context, UID, Token, ServerVersion);

        this.OldestNewsUID = OldestNewsUID;
    }
}
