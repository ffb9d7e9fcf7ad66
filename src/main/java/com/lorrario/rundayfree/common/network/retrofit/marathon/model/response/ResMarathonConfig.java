/*
 * Holds settings: an abusing-check value object and an int flag that is exposed as a boolean.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.RaceAbusingCheckObject;

import app.version.ApiResponse;

// 마라톤 설정값 정보
public class ResMarathonConfig extends ApiResponse {

    RaceAbusingCheckObject abusingCheckValue;

    int watchForce;

    public RaceAbusingCheckObject getAbusingCheckValue() {
        return abusingCheckValue;
    }

    /**
     * Only the value 1 counts as true; 0, 2 or -1 all give false.
     */
    public boolean isWatchForce() {
        return watchForce == 1;
    }
}
