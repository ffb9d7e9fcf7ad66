/*
 * Carries loginType, email, password, nickname, birthday, gender, firebaseToken and firebaseUid on
 * top of the common version and locale fields, without LSeq or AT. Each constructor argument is
 * copied to the field of the same name, so null or empty strings pass through unchecked.
 */
package com.lorrario.rundayfree.network.volley.request;

import com.lorrario.rundayfree.AppData;

// 회원가입 리퀘스트
public class SignUpRequest extends RequestBaseV2
{
    int loginType;
    String email;
    String password;
    String nickname;
    String birthday;
    int gender;
    String firebaseToken;
    String firebaseUid;

    public SignUpRequest(AppData appData, int loginType, String email, String password, String nickname, String birthday, int gender, String firebaseToken, String firebaseUid) {
        super(appData);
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
