/*
 * Response with two CrewObject lists, myList and topCrewList, plus myListCount. The count is a
 * separate field, and nothing here ties it to myList.size().
 */
package com.lorrario.rundayfree.network.retrofit.community.model.response.crew;

import com.lorrario.rundayfree.network.retrofit.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.community.model.response.crew.data.CrewObject;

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
