/*
 * Paged request for the runners that can be picked in a competition; page and pageCount are stored
 * as given, with no range check here.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.request;

import android.content.Context;

import app.version.UserAuthInfo;

public class ReqPickRunnerList extends UserAuthInfo {

    int competitionID;
    int page;
    int pageCount;

    public ReqPickRunnerList(Context context, long userID, String accessToken, String loginSeq, int competitionID, int page, int pageCount) {
        super(context, userID, accessToken, loginSeq);
        this.competitionID = competitionID;
        this.page = page;
        this.pageCount = pageCount;
    }
}
