/*
 * Pairs a feed id with reply text. The feed id and credentials go to the superclass, while content
 * is stored unchanged with no null or length check.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.request.feed;

import android.content.Context;

import com.lorrario.rundayfree.network.retrofit.runday.model.request.ReqBaseAuthFeedId;

public class ReqFeedReplyWriteAuth extends ReqBaseAuthFeedId {
    String content;

    public ReqFeedReplyWriteAuth(Context context, long userId, String accessToken, String deviceId, int feedId, String content) {
        super(context, userId, accessToken, deviceId, feedId);
        this.content = content;
    }
}
