/*
 * Sets the notice type of one feed post. feedID passes up through ReqBaseAuthFeedId, and type is
 * stored as a raw int code with no range check.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.request.feed;

import com.lorrario.rundayfree.AppData;
import com.lorrario.rundayfree.network.retrofit.community.model.request.ReqBaseAuthFeedId;

public class ReqFeedSetNoticeAuth extends ReqBaseAuthFeedId {

    int type;

    public ReqFeedSetNoticeAuth(AppData appData, long userId, String deviceId, String authToken, int feedID, int type) {
        super(appData, userId, deviceId, authToken, feedID);
        this.type = type;
    }
}
