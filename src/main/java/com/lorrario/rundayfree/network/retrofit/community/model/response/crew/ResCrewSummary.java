/*
 * Response summarising a crew: total distance as a double, runningTime as a long, memberCount, and
 * a rank list of CrewRankObject entries. No unit conversion happens here; each getter returns the
 * raw field.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.response.crew;

import com.lorrario.rundayfree.network.retrofit.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.community.model.response.crew.data.CrewRankObject;

import java.util.List;

public class ResCrewSummary extends BaseResponse {

    double distance;
    int memberCount;    // 크루에 가입한 인원 수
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
