/*
 * Carries the text of a new reply to one feed post, with the feed ID and credentials kept by
 * ReqBaseAuthFeedId.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.request.feed;

import android.content.Context;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.ReqBaseAuthFeedId;

public class ReqFeedReplyWriteAuth extends ReqBaseAuthFeedId {

    String content;

    public ReqFeedReplyWriteAuth(Context context, long userID, String accessToken, String loginSeq, int feedID, String content) {
        super(context, userID, accessToken, loginSeq, feedID);

        // Stored as passed; empty or null text is not rejected here.
        this.content = content;
    }

}
