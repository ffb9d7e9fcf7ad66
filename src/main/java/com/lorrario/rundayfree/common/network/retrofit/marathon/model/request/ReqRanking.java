/*
 * Paged request for a competition ranking, holding the competition ID, page and pageCount next to
 * the UserAuthInfo credentials, with no range checking.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.request;

import android.content.Context;

import app.version.UserAuthInfo;

public class ReqRanking extends UserAuthInfo {

    int competitionID;
    int page;
    int pageCount;

    public ReqRanking(Context context, long userID, String accessToken, String loginSeq, int competitionID, int page, int pageCount) {
        super(context, userID, accessToken, loginSeq);
        this.competitionID = competitionID;
        this.page = page;
        this.pageCount = pageCount;
    }
}
