/*
 * Response model with two CrewObject lists, the top crews and the user's own crews, plus a
 * separate count, all read-only.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew;

import app.version.ApiResponse;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.data.CrewObject;

import java.util.List;

public class ResCrewMain extends ApiResponse{

    List<CrewObject> topCrewList;

    List<CrewObject> myList;

    int myListCount;

    public List<CrewObject> getTopCrewList() {
        return topCrewList;
    }

    public List<CrewObject> getMyList() {
        return myList;
    }

    /**
     * myListCount is its own field and is not computed from myList, so the two values can differ.
     */
    public int getMyListCount(){
        return myListCount;
    }
}
