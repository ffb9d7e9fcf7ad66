/*
 * Response model that splits crews into a wait list and a join list, each with its own count, all
 * read-only.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew;

import app.version.ApiResponse;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.data.CrewObject;

import java.util.List;

public class ResCrewMyList extends ApiResponse {

    List<CrewObject> waitList;

    int waitCount;

    List<CrewObject> joinList;

    int joinCount;

    public List<CrewObject> getWaitList() {
        return waitList;
    }

    /**
     * The counts are separate fields rather than the lists' sizes, so waitCount and joinCount may
     * differ from the sizes of the matching lists.
     */
    public int getWaitCount() {
        return waitCount;
    }

    public List<CrewObject> getJoinList() {
        return joinList;
    }

    public int getJoinCount() {
        return joinCount;
    }
}
