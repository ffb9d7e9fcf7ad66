/*
 * Response model summarising a crew: member count, a CrewRankObject rank list, a long running time
 * and a double distance, all read-only; the code here fixes no units.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew;

import app.version.ApiResponse;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.data.CrewRankObject;

import java.util.List;

public class ResCrewSummary extends ApiResponse {

    int memberCount;

    List<CrewRankObject> rank;

    long runningTime;

    double distance;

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
