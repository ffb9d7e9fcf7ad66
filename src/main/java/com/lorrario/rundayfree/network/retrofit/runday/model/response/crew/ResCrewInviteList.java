/*
 * Response body carrying CrewFriendObject entries. The getter returns the stored list itself, and
 * there is no setter.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.crew;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.crew.data.CrewFriendObject;

import java.util.List;

public class ResCrewInviteList extends BaseResponse {

    List<CrewFriendObject> friendList;

    public List<CrewFriendObject> getFriendList() {
        return friendList;
    }

}
