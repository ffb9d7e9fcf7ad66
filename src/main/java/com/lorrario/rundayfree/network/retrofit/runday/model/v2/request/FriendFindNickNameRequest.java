/*
 * Carries one NickName string beside the context, UID, Token and ServerVersion handed to
 * SyncVersionRequest's constructor.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

/**
 * Api명 : 친구 추가 닉네임 찾기
 */
public class FriendFindNickNameRequest extends SyncVersionRequest {
    String NickName;

    public FriendFindNickNameRequest(Context context, String UID, String Token, String ServerVersion, String NickName) {
        super(context, UID, Token, ServerVersion);

        this.NickName = NickName;
    }
}
