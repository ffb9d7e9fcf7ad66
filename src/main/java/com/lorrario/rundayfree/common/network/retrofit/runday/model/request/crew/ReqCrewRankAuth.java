/*
 * Holds a crew ranking query made of a rank type and a search date, both strings, on top of the
 * crew ID and credentials kept by ReqBaseAuthCrewId. The two constructors differ only in whether
 * the paging values are set.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.request.crew;

import android.content.Context;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.ReqBaseAuthCrewId;

public class ReqCrewRankAuth extends ReqBaseAuthCrewId {

    String rankType;
    String searchDate;

    /**
     * Both stay at Java's default of 0 when the shorter constructor builds the request.
     */
    int page;
    int pageCount;

    public ReqCrewRankAuth(Context context, long userID, String accessToken, String loginSeq, int crewID, String rankType, String searchDate) {
        super(context, userID, accessToken, loginSeq, crewID);

        // The date string is stored as passed; its format is not checked here.
        this.rankType = rankType;
        this.searchDate = searchDate;
    }

    /** 페이징 처리 용 */
    public ReqCrewRankAuth(Context context, long userID, String accessToken, String loginSeq, int crewID, String rankType, String searchDate, int page, int pageCount) {
        super(context, userID, accessToken, loginSeq, crewID);

        this.rankType = rankType;
        this.searchDate = searchDate;
        // Same as the shorter constructor, but it also sets page and pageCount.
        this.page = page;
        this.pageCount = pageCount;
    }

}
