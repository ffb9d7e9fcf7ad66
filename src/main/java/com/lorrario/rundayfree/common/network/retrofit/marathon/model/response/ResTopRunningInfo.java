/*
 * Carries a float distance and a nickname alongside the checkTime inherited from TimedResponse,
 * read-only through getters.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.common.network.retrofit.marathon.TimedResponse;

public class ResTopRunningInfo extends TimedResponse {
    float distance;
    String nickname;

    public float getDistance() {
        return distance;
    }

    public String getNickname() {
        return nickname;
    }
}
