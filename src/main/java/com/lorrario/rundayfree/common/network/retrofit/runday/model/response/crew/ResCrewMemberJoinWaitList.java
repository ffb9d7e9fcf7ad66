/*
 * Response model with a read-only list of CrewJoinUserObject entries waiting to join; the list is
 * returned as stored and is null until it is assigned.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew;

import app.version.ApiResponse;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.data.CrewJoinUserObject;

import java.util.List;

public class ResCrewMemberJoinWaitList extends ApiResponse {

    List<CrewJoinUserObject> joinWaitList;

    public List<CrewJoinUserObject> getJoinWaitList() {
        return joinWaitList;
    }
}
