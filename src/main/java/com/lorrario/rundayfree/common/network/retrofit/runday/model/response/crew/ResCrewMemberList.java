/*
 * Response model with a read-only list of CrewMemberObject entries; the list is returned as stored
 * and is null until it is assigned.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew;

import app.version.ApiResponse;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.data.CrewMemberObject;

import java.util.List;

public class ResCrewMemberList extends ApiResponse {

    List<CrewMemberObject> memberList;

    public List<CrewMemberObject> getMemberList() {
        return memberList;
    }
}
