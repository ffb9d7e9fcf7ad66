/*
 * Holds one page of race ranking results. It carries the rank entries for that page, the page
 * number and a separate myRank entry. All three are exposed only through getters.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.MarathonRankObject;

import app.version.ApiResponse;

import java.util.List;

public class ResRaceRanking extends ApiResponse {
    MarathonRankObject myRank;
    int page;
    List<MarathonRankObject> rankList;

    public MarathonRankObject getMyRank() {
        return myRank;
    }

    public int getPage() {
        return page;
    }

    public List<MarathonRankObject> getRankList() {
        return rankList;
    }
}
