/*
 * Response model exposing one package-private CrewDetailObject through a read-only getter; the
 * field is null until it is assigned.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew;

import app.version.ApiResponse;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.data.CrewDetailObject;

public class ResCrewDetail extends ApiResponse {

    CrewDetailObject crewInfo;

    public CrewDetailObject getCrewInfo() {
        return crewInfo;
    }
}
