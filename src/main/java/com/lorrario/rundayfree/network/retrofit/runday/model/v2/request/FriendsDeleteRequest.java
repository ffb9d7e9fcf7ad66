/*
 * Carries one FriendsUID long beside the context, UID, Token and ServerVersion passed to
 * SyncVersionRequest's constructor.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

/**
 * Api명 : 친구삭제
 */
public class FriendsDeleteRequest extends SyncVersionRequest {
    long FriendsUID;

    public FriendsDeleteRequest(Context context, String UID, String Token, String ServerVersion, long FriendsUID) {
        super(context, UID, Token, ServerVersion);

        this.FriendsUID = FriendsUID;
    }
}
