/*
 * Response returning one crewID value, read through getCrewID as stored.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.response.crew;

import com.lorrario.rundayfree.network.retrofit.BaseResponse;

public class ResCrewMake extends BaseResponse {
    int crewID;

    public int getCrewID() {
        return crewID;
    }
}
