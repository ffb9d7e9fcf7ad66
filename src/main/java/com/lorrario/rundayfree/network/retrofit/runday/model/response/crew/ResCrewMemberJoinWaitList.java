/*
 * Response body carrying CrewJoinUserObject entries in joinWaitList, exposed read-only through a
 * getter that returns the stored list.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.crew;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.crew.data.CrewJoinUserObject;

import java.util.List;

public class ResCrewMemberJoinWaitList extends BaseResponse {
    List<CrewJoinUserObject> joinWaitList;

    public List<CrewJoinUserObject> getJoinWaitList() {
        return joinWaitList;
    }
}
