/*
 * Edits a feed post. feedID goes up through ReqBaseAuthFeedId, while the new title, content and
 * int type are stored as passed.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.request.feed;

import com.lorrario.rundayfree.AppData;
import com.lorrario.rundayfree.network.retrofit.community.model.request.ReqBaseAuthFeedId;

public class ReqFeedUpdateAuth extends ReqBaseAuthFeedId {

    /**
     * Key string equal to the name of the inherited field feedID, which is declared in
     * ReqBaseAuthFeedId rather than here. title, content and type have no key constants in this
     * class.
     */
    public static final String FEED_ID = "feedID";
    String title;
    String content;
    int type;

    public ReqFeedUpdateAuth(AppData appData, long userId, String deviceId, String authToken, int feedID, String title,
            String content, int type) {
        super(appData, userId, deviceId, authToken, feedID);
        this.title = title;
        this.content = content;
        this.type = type;
    }
}
