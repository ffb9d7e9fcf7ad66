/*
 * Response holding two separate objects for the caller's own rank: myRank as a CrewRankingObject
 * and myRankInfo as a CrewRankObject. Each is returned unchanged, or null if absent.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.response.crew;

import com.lorrario.rundayfree.network.retrofit.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.community.model.response.crew.data.CrewRankObject;
import com.lorrario.rundayfree.network.retrofit.community.model.response.crew.data.CrewRankingObject;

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
