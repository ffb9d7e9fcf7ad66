/*
 * Response body with one int joinWaitCount, read-only through its getter.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.crew;

import com.lorrario.rundayfree.network.BaseResponse;

public class ResCrewSettingInfo extends BaseResponse {

    int joinWaitCount;

    public int getJoinWaitCount() {
        return joinWaitCount;
    }

}
