/*
 * Carries one NewsUID long beside the context, UID, Token and ServerVersion passed to
 * SyncVersionRequest's constructor.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

/**
 * Api명 : 친구소식 읽음 요청
 */
public class FriendsNewsReadRequest extends SyncVersionRequest {
    long NewsUID;

    public FriendsNewsReadRequest(Context context, String UID, String Token, String ServerVersion, long NewsUID) {
        super(context, UID, Token, ServerVersion);
        this.NewsUID = NewsUID;
    }
}
