/*
 * Response with a single isInvite value, exposed as an int rather than a boolean.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.response.crew;

import com.lorrario.rundayfree.network.retrofit.BaseResponse;

public class ResCrewInvite extends BaseResponse {

    int isInvite;

    public int getIsInvite() {
        return isInvite;
    }
}
