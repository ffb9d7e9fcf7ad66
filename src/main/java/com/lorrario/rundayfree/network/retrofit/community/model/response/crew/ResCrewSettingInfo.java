/*
 * Response with a single joinWaitCount value, returned by getJoinWaitCount as stored.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.response.crew;

import com.lorrario.rundayfree.network.retrofit.BaseResponse;

public class ResCrewSettingInfo extends BaseResponse {

    int joinWaitCount;

    public int getJoinWaitCount() {
        return joinWaitCount;
    }
}
