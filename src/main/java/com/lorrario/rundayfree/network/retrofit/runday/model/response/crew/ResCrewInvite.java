/*
 * Response body with one int invite flag, read-only through its getter.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.crew;

import com.lorrario.rundayfree.network.BaseResponse;

public class ResCrewInvite extends BaseResponse {

    int isInvite;

    public int getIsInvite() {
        return isInvite;
    }

}
