/*
 * Paged, sorted request for the race list; sortType, page and pageCount are stored as given, and
 * the UserAuthInfo constructor receives the credentials.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.request;

import android.content.Context;

import app.version.UserAuthInfo;

public class ReqRaceListAuth extends UserAuthInfo{

    int sortType;
    int page;
    int pageCount;

    public ReqRaceListAuth(Context context, long userID, String accessToken, String loginSeq, int sortType, int page, int pageCount) {
        super(context, userID, accessToken, loginSeq);
        this.sortType = sortType;
        this.page = page;
        this.pageCount = pageCount;
    }
}
