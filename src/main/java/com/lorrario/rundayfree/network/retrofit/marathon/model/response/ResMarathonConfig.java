/*
 * Marathon settings response carrying a watch flag and the abusing-check values.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.RaceAbusingCheckObject;

public class ResMarathonConfig  extends BaseResponse{
    int watchForce;

    public boolean isWatchForce() {
        // Only 1 counts as true; 0, 2 or any other value gives false.
        return watchForce == 1;
    }

    RaceAbusingCheckObject abusingCheckValue;

    public RaceAbusingCheckObject getAbusingCheckValue() {
        return abusingCheckValue;
    }
}
