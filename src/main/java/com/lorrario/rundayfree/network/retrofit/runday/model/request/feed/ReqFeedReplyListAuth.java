/*
 * Mirrors the like-list request for a feed. The feedId goes to the superclass, and page, limit and
 * lastID are stored as given, so whoever reads them decides their meaning and limits.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.request.feed;

import android.content.Context;

import com.lorrario.rundayfree.network.retrofit.runday.model.request.ReqBaseAuthFeedId;

public class ReqFeedReplyListAuth extends ReqBaseAuthFeedId {
    int page;
    int limit;
    int lastID;

    public ReqFeedReplyListAuth(Context context, long userId, String accessToken, String deviceId, int feedId, int page, int limit, int lastID) {
        super(context, userId, accessToken, deviceId, feedId);
        this.page = page;
        this.limit = limit;
        this.lastID = lastID;
    }
}
