/*
 * Adds email, password, firebaseUid, firebaseToken and a loginType int to the common fields. It
 * carries no LSeq or AT, and every argument is stored unchanged without checks.
 */
package com.lorrario.rundayfree.network.volley.request;

import com.lorrario.rundayfree.AppData;

public class SNSConnectRequest extends RequestBaseV2
{
    String email;
    String password;
    String firebaseUid;
    String firebaseToken;
    int loginType;

    public SNSConnectRequest(AppData appData, String email, String password, String firebaseUid, String firebaseToken, int loginType) {
        super(appData);
        this.email = email;
        this.password = password;
        this.firebaseUid = firebaseUid;
        this.firebaseToken = firebaseToken;
        this.loginType = loginType;
    }
}
