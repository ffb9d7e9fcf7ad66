/*
 * Asks for a page of replies on one feed post, with the feed ID and credentials kept by
 * ReqBaseAuthFeedId. Paging uses page, limit and lastID.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.request.feed;

import android.content.Context;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.ReqBaseAuthFeedId;

public class ReqFeedReplyListAuth extends ReqBaseAuthFeedId {

    int page;

    int limit;

    int lastID;

    public ReqFeedReplyListAuth(Context context, long userID, String accessToken, String loginSeq, int feedID, int page, int limit, int lastID) {
        super(context, userID, accessToken, loginSeq, feedID);

        // Stored as given; nothing here checks that limit is positive or that page and lastID
        // agree.
        this.page = page;
        this.limit = limit;
        this.lastID = lastID;
    }

}
