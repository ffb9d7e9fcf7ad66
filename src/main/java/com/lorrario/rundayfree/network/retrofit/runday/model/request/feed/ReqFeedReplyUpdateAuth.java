/*
 * Carries new text for one reply. The reply id goes to the reply-based superclass along with the
 * auth values, and content is stored as given, including null or empty text.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.request.feed;

import android.content.Context;

import com.lorrario.rundayfree.network.retrofit.runday.model.request.ReqBaseAuthReplyId;

public class ReqFeedReplyUpdateAuth extends ReqBaseAuthReplyId {
    String content;

    public ReqFeedReplyUpdateAuth(Context context, long userId, String accessToken, String deviceId, int replyId, String content) {
        super(context, userId, accessToken, deviceId, replyId);
        this.content = content;
    }
}
