/*
 * Authenticated request whose only field of its own is the key string given to the constructor;
 * the session values go to AuthApiRequest.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.request;

import android.content.Context;

import com.lorrario.rundayfree.network.AuthApiRequest;

public class ReqPlayerAuth extends AuthApiRequest {
    String authKey; //플레이어 등록키

    public ReqPlayerAuth(Context context, long userSn, String accessToken, String uuid, String authKey) {
        super(context, userSn, accessToken, uuid);
        this.authKey = authKey;
    }
}
