/*
 * Response body bundling a double distance, an int memberCount, a long runningTime and a list of
 * CrewRankObject entries under rank, each exposed only through a getter.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.crew;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.crew.data.CrewRankObject;

import java.util.List;

public class ResCrewSummary extends BaseResponse {

    double distance;
    int memberCount;
    List<CrewRankObject> rank;
    long runningTime;


    public double getDistance() {
        return distance;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public List<CrewRankObject> getRank() {
        return rank;
    }

    public long getRunningTime() {
        return runningTime;
    }
}
