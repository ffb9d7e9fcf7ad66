/*
 * Pages through the likes on one feed. feedID goes up via ReqBaseAuthFeedId, and page, limit and
 * lastID are stored unchecked; the feed and reply list requests use the same three paging fields.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.request.feed;

import com.lorrario.rundayfree.AppData;
import com.lorrario.rundayfree.network.retrofit.community.model.request.ReqBaseAuthFeedId;

public class ReqFeedLikeListAuth extends ReqBaseAuthFeedId {

    int page;
    int limit;
    int lastID;
    
    public ReqFeedLikeListAuth(AppData appData, long userId, String deviceId, String authToken, int feedID, int page, int limit, int lastID) {
        super(appData, userId, deviceId, authToken, feedID);
        this.page = page;
        this.limit = limit;
        this.lastID = lastID;
    }
}
