/*
 * Holds sign-in data on top of AppVersionInfo: loginType and wakeUp as ints, plus email, password,
 * Firebase token and uid.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

import app.version.AppVersionInfo;

public class SignInRequest extends AppVersionInfo
{
    int loginType;
    int wakeUp;
    String email;
    String password;
    String firebaseToken;
    String firebaseUid;

    /**
     * firebaseToken comes before firebaseUid here, the reverse of SNSConnectRequest's constructor;
     * both are Strings, so a swap still compiles.
     */
    public SignInRequest(Context mContext, int loginType, int wakeUp, String email, String password, String firebaseToken, String firebaseUid)
    {
        super(mContext);
        this.loginType = loginType;
        this.wakeUp = wakeUp;
        this.email = email;
        this.password = password;
        this.firebaseToken = firebaseToken;
        this.firebaseUid = firebaseUid;
    }

}
