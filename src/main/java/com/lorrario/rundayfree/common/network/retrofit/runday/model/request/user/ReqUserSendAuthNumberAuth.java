package com.lorrario.rundayfree.common.network.retrofit.runday.model.request.user;

import android.content.Context;

import app.version.UserAuthInfo;

/**
 * Request object that adds a phone string, stored as passed, to the user id, access token and
 * login sequence forwarded to UserAuthInfo.
 */
@SuppressWarnings("unused")
public class ReqUserSendAuthNumberAuth extends UserAuthInfo {
    String phone;

    public ReqUserSendAuthNumberAuth(Context context, long UserID, String accessToken, String loginSeq, String Phone) {
        super(context, UserID, accessToken, loginSeq);

        phone = Phone;
    }
}
