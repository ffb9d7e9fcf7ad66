package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew;

import app.version.ApiResponse;

/**
 * Only the crewID that the server returns is kept.
 */
public class ResCrewMake extends ApiResponse {

    int crewID;

    public int getCrewID() {
        return crewID;
    }
}
