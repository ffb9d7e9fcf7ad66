/*
 * Wraps user search results as a list of rank entries plus the checkTime inherited from
 * TimedResponse.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.common.network.retrofit.marathon.TimedResponse;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.MarathonRankObject;

import java.util.Date;
import java.util.List;

public class ResRaceUserSearch extends TimedResponse {
    List<MarathonRankObject> rankinfo;

    /**
     * Sets the inherited checkTime and keeps the given list by reference rather than copying it.
     */
    public ResRaceUserSearch(Date checkTime, List<MarathonRankObject> rankinfo) {
        this.checkTime = checkTime;
        this.rankinfo = rankinfo;
    }

    public List<MarathonRankObject> getRankInfo() {
        return rankinfo;
    }
}
