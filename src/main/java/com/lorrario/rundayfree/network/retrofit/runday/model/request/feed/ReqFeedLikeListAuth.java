/*
 * Holds a feed-scoped authenticated request. The user, token, device and feed id go to the
 * superclass constructor, while page, limit and lastID are stored here with no range check.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.request.feed;

import android.content.Context;

import com.lorrario.rundayfree.network.retrofit.runday.model.request.ReqBaseAuthFeedId;

public class ReqFeedLikeListAuth extends ReqBaseAuthFeedId {
    int page;
    int limit;
    int lastID;

    public ReqFeedLikeListAuth(Context context, long userId, String accessToken, String deviceId, int feedID, int page, int limit, int lastID) {
        super(context, userId, accessToken, deviceId, feedID);
        this.page = page;
        this.limit = limit;
        this.lastID = lastID;
    }
}
