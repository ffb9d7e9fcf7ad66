/*
 * Carries one feed ID on top of the auth fields. BaseAuthRequest receives the app data, user,
 * device and token, and the feed like-list, reply, notice and update requests build on this class.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.request;

import com.lorrario.rundayfree.AppData;
import com.lorrario.rundayfree.network.retrofit.BaseAuthRequest;

public class ReqBaseAuthFeedId extends BaseAuthRequest {

    int feedID;

    public ReqBaseAuthFeedId(AppData appData, long userId, String deviceId, String authToken, int feedID) {
        super(appData, userId, deviceId, authToken);
        this.feedID = feedID;
    }
}
