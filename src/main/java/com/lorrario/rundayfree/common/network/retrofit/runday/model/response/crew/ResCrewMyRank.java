/*
 * Response model with two views of the user's rank, a CrewRankObject and a CrewRankingObject, each
 * read-only and null until it is assigned.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew;

import app.version.ApiResponse;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.data.CrewRankObject;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.data.CrewRankingObject;

public class ResCrewMyRank extends ApiResponse {

    CrewRankObject myRankInfo;

    CrewRankingObject myRank;

    public CrewRankObject getMyRankInfo() {
        return myRankInfo;
    }

    public CrewRankingObject getMyRank() {
        return myRank;
    }
}
