/*
 * Replaces the text of one reply. replyID passes up through ReqBaseAuthReplyId to the auth base,
 * and the new content string is stored as given, null or empty included.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.request.feed;

import com.lorrario.rundayfree.AppData;
import com.lorrario.rundayfree.network.retrofit.community.model.request.ReqBaseAuthReplyId;

public class ReqFeedReplyUpdateAuth extends ReqBaseAuthReplyId {

    String content;

    public ReqFeedReplyUpdateAuth(AppData appData, long userId, String deviceId, String authToken, int replyID, String content) {
        super(appData, userId, deviceId, authToken, replyID);
        this.content = content;
    }
}
