package com.lorrario.rundayfree.common.network.retrofit.runday.model.request.user;

import android.content.Context;

import app.version.UserAuthInfo;

/**
 * Request object that adds paging values to the credentials forwarded to UserAuthInfo.
 */
@SuppressWarnings("unused")
public class ReqAlarmListAuth extends UserAuthInfo {

    /**
     * page, limit and lastDate are stored as given, so a zero or negative limit or a null lastDate
     * passes through.
     */
    int page;
    int limit;
    String lastDate;

    public ReqAlarmListAuth(Context context, long userId, String accessToken, String loginSeq, int page, int limit, String lastDate) {
        super(context, userId, accessToken, loginSeq);

        this.page = page;
        this.limit = limit;
        this.lastDate = lastDate;
    }
}
