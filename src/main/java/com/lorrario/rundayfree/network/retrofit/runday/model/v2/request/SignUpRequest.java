/*
 * Holds a login type, email, password, nickname, birthday string, integer gender code and Firebase
 * token and uid, all stored unchanged.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

import com.lorrario.rundayfree.network.RequestBase;

public class SignUpRequest extends RequestBase{

    int loginType;
    String email;
    String password;
    String nickname;
    String birthday;
    int gender;
    String firebaseToken;
    String firebaseUid;

    /**
     * Email, password, nickname and birthday are adjacent String parameters, so swapped arguments
     * compile without error; the meaning of the gender codes is set by the callers.
     */
    public SignUpRequest(Context context,
                         int loginType,
                         String email,
                         String password,
                         String nickname,
                         String birthday,
                         int gender,
                         String firebaseToken,
                         String firebaseUid) {
        super(context);

        this.loginType = loginType;
        this.email = email;
        this.password = password;
        this.nickname = nickname;
        this.birthday = birthday;
        this.gender = gender;
        this.firebaseToken = firebaseToken;
        this.firebaseUid = firebaseUid;
    }
}
