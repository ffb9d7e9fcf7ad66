/*
 * Response body with two CrewObject lists, joinList and waitList, each paired with its own count
 * field. joinCount and waitCount are stored values, not derived from the list sizes, so they can
 * differ.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.crew;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.crew.data.CrewObject;

import java.util.List;

public class ResCrewMyList extends BaseResponse {

    List<CrewObject> waitList;
    int joinCount;
    int waitCount;
    List<CrewObject> joinList;

    public int getJoinCount() {
        return joinCount;
    }

    public List<CrewObject> getJoinList() {
        return joinList;
    }

    public List<CrewObject> getWaitList() {
        return waitList;
    }

    public int getWaitCount() {
        return waitCount;
    }

}
