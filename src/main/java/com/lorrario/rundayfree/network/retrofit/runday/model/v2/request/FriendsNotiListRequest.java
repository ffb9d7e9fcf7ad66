/*
 * Adds no fields and forwards context, UID, Token and ServerVersion unchanged to
 * SyncVersionRequest's constructor.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

/**
 * Api명 : 친구신청과 친구소식 리스트 가져오기
 */
public class FriendsNotiListRequest extends SyncVersionRequest {
    public FriendsNotiListRequest(Context context, String UID, String Token, String ServerVersion) {
        super(context, UID, Token, ServerVersion);
    }
}
