/*
 * Pages through the replies on one feed. feedID goes up through ReqBaseAuthFeedId, then page,
 * limit and lastID are stored unchecked, matching the paging fields of the feed and like lists.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.request.feed;

import com.lorrario.rundayfree.AppData;
import com.lorrario.rundayfree.network.retrofit.community.model.request.ReqBaseAuthFeedId;

public class ReqFeedReplyListAuth extends ReqBaseAuthFeedId {

    int page;
    int limit;
    int lastID;
    
    public ReqFeedReplyListAuth(AppData appData, long userId, String deviceId, String authToken, int feedID, int page, int limit, int lastID) {
        super(appData, userId, deviceId, authToken, feedID);
        this.page = page;
        this.limit = limit;
        this.lastID = lastID;
    }
}
