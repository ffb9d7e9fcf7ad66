/*
 * Crew ranking request by rank type and search date. The second constructor adds an optional page
 * selection.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.request.crew;

import android.content.Context;

import com.lorrario.rundayfree.network.retrofit.runday.model.request.ReqBaseAuthCrewId;

public class ReqCrewRankAuth extends ReqBaseAuthCrewId {

    String rankType, searchDate;
    int page, pageCount;

    /**
     * Leaves page and pageCount at Java's default of 0. A request built here therefore differs
     * from one built with an explicit page 1.
     */
    public ReqCrewRankAuth(Context context, long userId, String appKey, String authorization, int crewID, String rankType, String searchDate) {
        super(context, userId, appKey, authorization, crewID);
        this.rankType = rankType;
        this.searchDate = searchDate;
    }

    /** 페이지 지정 **/
    public ReqCrewRankAuth(Context context, long userId, String appKey, String authorization, int crewID, String rankType, String searchDate, int page, int pageCount) {
        // Same as the first constructor plus paging. For example, page 3 with pageCount 10 stores
        // 3 and 10.
        super(context, userId, appKey, authorization, crewID);
        this.rankType = rankType;
        this.searchDate = searchDate;
        this.page = page;
        this.pageCount = pageCount;
    }
}
