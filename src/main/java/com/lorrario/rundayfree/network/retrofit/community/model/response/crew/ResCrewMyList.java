/*
 * Response with two crew lists, joinList and waitList, each paired with its own count field. The
 * counts are stored apart from the lists, so read size() when the actual number of entries
 * matters.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.response.crew;

import com.lorrario.rundayfree.network.retrofit.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.community.model.response.crew.data.CrewObject;

import java.util.List;

public class ResCrewMyList extends BaseResponse {
    int joinCount;
    List<CrewObject> joinList;
    int waitCount;
    List<CrewObject> waitList;

    public int getJoinCount() {
        return joinCount;
    }

    public List<CrewObject> getJoinList() {
        return joinList;
    }

    public int getWaitCount() {
        return waitCount;
    }

    public List<CrewObject> getWaitList() {
        return waitList;
    }
}
