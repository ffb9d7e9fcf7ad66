/*
 * Response body with two CrewObject lists, myList and topCrewList, plus a separate myListCount.
 * The count is its own field, not computed from myList, so the two can differ.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.crew;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.crew.data.CrewObject;

import java.util.List;

public class ResCrewMain extends BaseResponse {

    List<CrewObject> myList;
    int myListCount;
    List<CrewObject> topCrewList;


    public List<CrewObject> getMyList() {
        return myList;
    }


    public int getMyListCount() {
        return myListCount;
    }

    public List<CrewObject> getTopCrewList() {
        return topCrewList;
    }

}
