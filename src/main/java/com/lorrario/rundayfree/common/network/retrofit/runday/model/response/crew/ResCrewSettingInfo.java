/*
 * Response model with a read-only int count of waiting join requests, which is 0 unless assigned.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew;

import app.version.ApiResponse;

public class ResCrewSettingInfo extends ApiResponse {

    int joinWaitCount;

    public int getJoinWaitCount() {
        return joinWaitCount;
    }
}
