/*
 * Response model for one page of crew rankers: the int page number, the search date kept as a
 * String, and the CrewRankObject list, all read-only.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew;

import app.version.ApiResponse;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.data.CrewRankObject;

import java.util.List;

public class ResCrewRank extends ApiResponse {

    int page;

    String searchDate;

    List<CrewRankObject> rankers;

    public int getPage() {
        return page;
    }

    public String getSearchDate() {
        return searchDate;
    }

    public List<CrewRankObject> getRankers() {
        return rankers;
    }
}
