/*
 * Carries a single FriendsUID long beside the context, UID, Token and ServerVersion passed to
 * SyncVersionRequest's constructor.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

/**
 * Api명 : 친구 신청 회수
 */
public class FriendsCancelRequest extends SyncVersionRequest {
    long FriendsUID;

    public FriendsCancelRequest(Context context, String UID, String Token, String ServerVersion, long FriendsUID) {
        super(context, UID, Token, ServerVersion);

        this.FriendsUID = FriendsUID;
    }
}
