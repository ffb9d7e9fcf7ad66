/*
 * Asks for a page of feed posts in one crew, with the crew ID and credentials kept by
 * ReqBaseAuthCrewId. It uses the same page, limit and lastID shape as the like and reply list
 * requests.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.request.feed;

import android.content.Context;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.ReqBaseAuthCrewId;

public class ReqFeedListAuth extends ReqBaseAuthCrewId {

    int page;

    int limit;

    int lastID;

    public ReqFeedListAuth(Context context, long userID, String accessToken, String loginSeq, int crewID, int page, int limit, int lastID) {
        super(context, userID, accessToken, loginSeq, crewID);
        // Stored as given; nothing here checks that limit is positive or that page and lastID
        // agree.
        this.page = page;
        this.limit = limit;
        this.lastID = lastID;
    }

}
