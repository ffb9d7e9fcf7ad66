/*
 * Holds a login type and a wakeUp value as ints, plus an email, a password, a Firebase token and a
 * Firebase uid. It extends RequestBase directly, so no login sequence or AT is part of it.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

import com.lorrario.rundayfree.network.RequestBase;

public class SignInRequest extends RequestBase{

    int loginType;
    int wakeUp;
    String email;
    String password;
    String firebaseToken;
    String firebaseUid;

    /**
     * Here firebaseToken comes before firebaseUid, the reverse of SNSConnectRequest; both are
     * Strings, so swapped arguments compile silently.
     */
    public SignInRequest(Context context,
                         int loginType,
                         int wakeUp,
                         String email,
                         String password,
                         String firebaseToken,
                         String firebaseUid) {
        super(context);

        this.loginType = loginType;
        this.wakeUp = wakeUp;
        this.email = email;
        this.password = password;
        this.firebaseToken = firebaseToken;
        this.firebaseUid = firebaseUid;
    }
}
