/*
 * Sign-in payload built on RequestBaseV2: loginType and wakeUp ints plus email, password,
 * firebaseToken and firebaseUid strings, with no LSeq or AT. The parameters list firebaseToken
 * before firebaseUid, and every value is stored unchanged.
 */
package com.lorrario.rundayfree.network.volley.request;

import com.lorrario.rundayfree.AppData;

public class SignInRequest extends RequestBaseV2
{
    int loginType;
    int wakeUp;
    String email;
    String password;
    String firebaseToken;
    String firebaseUid;

    public SignInRequest(AppData appData, int loginType, int wakeUp, String email, String password, String firebaseToken, String firebaseUid) {
        super(appData);
        this.loginType = loginType;
        this.wakeUp = wakeUp;
        this.email = email;
        this.password = password;
        this.firebaseToken = firebaseToken;
        this.firebaseUid = firebaseUid;
    }
}
