/*
 * Paging request in which page and limit are ints but lastDate is a String. The caller sets its
 * format, and nothing here checks it.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.request.user;

import android.content.Context;

import com.lorrario.rundayfree.network.AuthApiRequest;

public class ReqAlarmListAuth extends AuthApiRequest {
    int page;
    int limit;
    String lastDate;

    public ReqAlarmListAuth(Context context, long userId, String accessToken, String deviceId, int page, int limit, String lastDate) {
        super(context, userId, accessToken, deviceId);
        this.page = page;
        this.limit = limit;
        this.lastDate = lastDate;
    }
}
