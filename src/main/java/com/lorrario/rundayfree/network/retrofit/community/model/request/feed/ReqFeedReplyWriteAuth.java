/*
 * Writes a reply on a feed. The feed ID and auth fields go up through ReqBaseAuthFeedId, and
 * content holds the reply text, stored with no trimming or length check.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.request.feed;

import com.lorrario.rundayfree.AppData;
import com.lorrario.rundayfree.network.retrofit.community.model.request.ReqBaseAuthFeedId;

/**
 * 답글 요청 클래스
 */
public class ReqFeedReplyWriteAuth extends ReqBaseAuthFeedId {

    String content;

    public ReqFeedReplyWriteAuth(AppData appData, long userId, String deviceId, String authToken, int feedID, String content) {
        super(appData, userId, deviceId, authToken, feedID);
        this.content = content;
    }
}
