/*
 * Carries a phone string with the auth values. It is stored unchanged, with no format or null
 * check.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.request.user;

import android.content.Context;

import com.lorrario.rundayfree.network.AuthApiRequest;

public class ReqUserSendAuthNumberAuth extends AuthApiRequest {
    String phone;

    public ReqUserSendAuthNumberAuth(Context context, long userId, String accessToken, String deviceId, String phone) {
        super(context, userId, accessToken, deviceId);
        this.phone = phone;
    }
}
