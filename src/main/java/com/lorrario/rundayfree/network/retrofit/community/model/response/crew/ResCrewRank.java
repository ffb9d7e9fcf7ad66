/*
 * Paged response: page and searchDate come back alongside the rankers list of CrewRankObject
 * entries. searchDate is kept as a raw string, with no date parsing here.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.response.crew;

import com.lorrario.rundayfree.network.retrofit.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.community.model.response.crew.data.CrewRankObject;

import java.util.List;

public class ResCrewRank extends BaseResponse {

    int page;
    List<CrewRankObject> rankers;
    String searchDate;

    public int getPage() {
        return page;
    }

    public List<CrewRankObject> getRankers() {
        return rankers;
    }

    public String getSearchDate() {
        return searchDate;
    }
}
