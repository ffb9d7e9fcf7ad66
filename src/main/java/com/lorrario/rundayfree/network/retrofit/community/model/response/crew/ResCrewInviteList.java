/*
 * Response carrying CrewFriendObject entries in friendList. The getter returns the list reference
 * itself rather than a copy.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.response.crew;

import com.lorrario.rundayfree.network.retrofit.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.community.model.response.crew.data.CrewFriendObject;

import java.util.List;

public class ResCrewInviteList extends BaseResponse {


    List<CrewFriendObject> friendList;

    public List<CrewFriendObject> getFriendList() {
        return friendList;
    }
}
