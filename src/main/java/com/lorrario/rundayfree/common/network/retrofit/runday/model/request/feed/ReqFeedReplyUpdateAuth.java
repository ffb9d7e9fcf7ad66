/*
 * Carries new text for an existing reply, which is named by the reply ID kept by
 * ReqBaseAuthReplyId together with the credentials.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.request.feed;

import android.content.Context;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.ReqBaseAuthReplyId;

public class ReqFeedReplyUpdateAuth extends ReqBaseAuthReplyId {

    String content;

    public ReqFeedReplyUpdateAuth(Context context, long userID, String accessToken, String loginSeq, int replyID, String content) {
        super(context, userID, accessToken, loginSeq, replyID);

        // Stored as passed; empty or null text is not rejected here.
        this.content = content;
    }

}
