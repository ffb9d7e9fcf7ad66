/*
 * Carries an authCode string with the auth values. It is stored unchanged, with no length or null
 * check.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.request.user;

import android.content.Context;

import com.lorrario.rundayfree.network.AuthApiRequest;

public class ReqUserVerifyAuthNumberAuth extends AuthApiRequest {
    String authCode;

    public ReqUserVerifyAuthNumberAuth(Context context, long userId, String accessToken, String deviceId, String authCode) {
        super(context, userId, accessToken, deviceId);
        this.authCode = authCode;
    }
}
