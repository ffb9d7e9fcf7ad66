/*
 * Response body returning the int crewID, read-only through its getter.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.crew;

import com.lorrario.rundayfree.network.BaseResponse;

public class ResCrewMake extends BaseResponse {

    int crewID;

    public int getCrewID() {
        return crewID;
    }

}
