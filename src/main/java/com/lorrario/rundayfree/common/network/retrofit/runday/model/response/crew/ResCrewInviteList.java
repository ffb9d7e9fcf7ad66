/*
 * Response model with a read-only list of CrewFriendObject entries; the getter returns the stored
 * list, which is null until it is assigned.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew;

import app.version.ApiResponse;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.data.CrewFriendObject;

import java.util.List;

public class ResCrewInviteList extends ApiResponse {

    List<CrewFriendObject> friendList;

    public List<CrewFriendObject> getFriendList() {
        return friendList;
    }
}
