/*
 * Carries one Email string beside the context, UID, Token and ServerVersion handed to
 * SyncVersionRequest's constructor.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

/**
 * Api명 : 친구 추가 이메일 찾기
 */
public class FriendFindNickEmailRequest extends SyncVersionRequest {
    String Email;

    public FriendFindNickEmailRequest(Context context, String UID, String Token, String ServerVersion, String Email) {
        super(context, UID, Token, ServerVersion);

        this.Email = Email;
    }
}
