/*
 * Response body holding two rank objects of different types, myRank as a CrewRankingObject and
 * myRankInfo as a CrewRankObject, each exposed through a read-only getter.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.crew;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.crew.data.CrewRankObject;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.crew.data.CrewRankingObject;

public class ResCrewMyRank extends BaseResponse {

    CrewRankingObject myRank;
    CrewRankObject myRankInfo;

    public CrewRankingObject getMyRank() {
        return myRank;
    }

    public CrewRankObject getMyRankInfo() {
        return myRankInfo;
    }
}
