/*
 * Holds the key returned when a runner connects. It is read back through getAuthKey and is null if
 * the response did not fill it.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.network.retrofit.marathon.MarathonBaseResponse;

/**
 * 러너 접속
 */
@SuppressWarnings("unused")
public class ResPlayerAuth extends MarathonBaseResponse {

    String authKey;           // 인증키

    public String getAuthKey() {
        return authKey;
    }

}
