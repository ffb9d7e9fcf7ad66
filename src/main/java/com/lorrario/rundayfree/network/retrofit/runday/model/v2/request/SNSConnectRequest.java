/*
 * Collects an email, a password, a Firebase uid and token, and a numeric login type, all stored
 * exactly as passed. Because it extends RequestBase directly, it has no login sequence or AT
 * fields, unlike the RequestBaseSyncV2 subclasses.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

import com.lorrario.rundayfree.network.RequestBase;

public class SNSConnectRequest extends RequestBase {

    String email;
    String password;
    String firebaseUid;
    String firebaseToken;
    int loginType;

    public SNSConnectRequest(Context context,
                             String email,
                             String password,
                             String firebaseUid,
                             String firebaseToken,
                             int loginType) {
        super(context);

        this.email = email;
        this.password = password;
        this.firebaseUid = firebaseUid;
        this.firebaseToken = firebaseToken;
        this.loginType = loginType;
    }
}
