/*
 * Carries one auth key string, which getAuthKey returns unchanged, together with the check time.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.common.network.retrofit.marathon.TimedResponse;

// 관중달리기 인증
public class ResPlayerAuth extends TimedResponse {

    String authKey;

    public String getAuthKey() {
        return authKey;
    }

}
