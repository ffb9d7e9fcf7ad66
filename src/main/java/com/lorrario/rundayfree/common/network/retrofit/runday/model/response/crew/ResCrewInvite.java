/*
 * Response model with a read-only int invite flag, which is 0 unless assigned.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew;

import app.version.ApiResponse;

public class ResCrewInvite extends ApiResponse {

    int isInvite;

    public int getIsInvite() {
        return isInvite;
    }

}
