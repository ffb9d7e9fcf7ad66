/*
 * Response model with a read-only list of CrewObject crews, returned as stored and null until it
 * is assigned.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew;

import app.version.ApiResponse;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.data.CrewObject;

import java.util.List;

public class ResCrewList extends ApiResponse {

    List<CrewObject> crewList;

    public List<CrewObject> getCrewList() {
        return crewList;
    }

}
