/*
 * Carries one integer caster user ID alongside the checkTime inherited from TimedResponse.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.common.network.retrofit.marathon.TimedResponse;

public class ResStreamJoin extends TimedResponse {
    int casterUserId;

    public int getCasterUserId() {
        return casterUserId;
    }
}
