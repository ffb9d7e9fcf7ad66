/*
 * Carries email, password, Firebase uid and token, and an int loginType on top of AppVersionInfo.
 * It takes no LSeq or AT, and its fields are those of SignInRequest without wakeUp.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

import app.version.AppVersionInfo;

public class SNSConnectRequest extends AppVersionInfo
{
    String email;
    String password;
    String firebaseUid;
    String firebaseToken;
    int loginType;

    public SNSConnectRequest(Context mContext, String email, String password, String firebaseUid, String firebaseToken, int loginType)
    {
        super(mContext);
        this.email = email;
        this.password = password;
        this.firebaseUid = firebaseUid;
        this.firebaseToken = firebaseToken;
        this.loginType = loginType;
    }
}
