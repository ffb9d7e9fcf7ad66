/*
 * Response carrying CrewJoinUserObject entries in joinWaitList. getJoinWaitList returns the stored
 * list reference, not a copy.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.response.crew;

import com.lorrario.rundayfree.network.retrofit.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.community.model.response.crew.data.CrewJoinUserObject;

import java.util.List;

public class ResCrewMemberJoinWaitList extends BaseResponse {

    List<CrewJoinUserObject> joinWaitList;

    public List<CrewJoinUserObject> getJoinWaitList() {
        return joinWaitList;
    }
}
