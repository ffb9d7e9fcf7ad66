/*
 * Collects account creation data on top of AppVersionInfo: loginType, email, password, nickname,
 * birthday, gender, Firebase token and uid, and an int isAgreeAD. It carries no LSeq or AT.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

import app.version.AppVersionInfo;

public class SignUpRequest extends AppVersionInfo
{
    int loginType;
    String email;
    String password;
    String nickname;
    String birthday;
    int gender;
    String firebaseToken;
    String firebaseUid;
    int isAgreeAD;

    /**
     * Several string arguments sit side by side (email and password, firebaseToken and
     * firebaseUid), so swapping them compiles without error; pass them in the listed order.
     */
    public SignUpRequest(Context mContext, int loginType, String email, String password, String nickname, String birthday, int gender, String firebaseToken, String firebaseUid, int isAgreeAD)
    {
        super(mContext);
        this.loginType = loginType;
        this.email = email;
        this.password = password;
        this.nickname = nickname;
        this.birthday = birthday;
        this.gender = gender;
        this.firebaseToken = firebaseToken;
        this.firebaseUid = firebaseUid;
        this.isAgreeAD = isAgreeAD;
    }
}
