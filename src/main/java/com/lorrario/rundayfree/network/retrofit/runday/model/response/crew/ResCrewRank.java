/*
 * Response body for one page of crew rankings: the page number, a list of CrewRankObject rankers
 * and searchDate kept as a raw String, all read-only through getters.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.crew;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.crew.data.CrewRankObject;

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
