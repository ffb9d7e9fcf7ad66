/*
 * Feed-scoped request with one extra integer, type, passed through as given. Nothing here limits
 * type to a set of allowed values.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.request.feed;

import android.content.Context;

import com.lorrario.rundayfree.network.retrofit.runday.model.request.ReqBaseAuthFeedId;

public class ReqFeedSetNoticeAuth extends ReqBaseAuthFeedId {
    int type;

    public ReqFeedSetNoticeAuth(Context context, long userId, String accessToken, String deviceId, int feedId, int type) {
        super(context, userId, accessToken, deviceId, feedId);
        this.type = type;
    }
}
