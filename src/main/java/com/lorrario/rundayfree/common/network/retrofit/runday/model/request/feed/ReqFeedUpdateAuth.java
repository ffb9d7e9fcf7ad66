/*
 * Carries a new title, body text and int type for an existing feed post, with the feed ID and
 * credentials kept by ReqBaseAuthFeedId.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.request.feed;

import android.content.Context;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.ReqBaseAuthFeedId;

public class ReqFeedUpdateAuth extends ReqBaseAuthFeedId {

    /**
     * Its value matches the constructor's feedID parameter name; this class declares no field by
     * that name.
     */
    public static final String FEED_ID = "feedID";

    String title;

    String content;

    int type;

    public ReqFeedUpdateAuth(Context context, long userID, String accessToken, String loginSeq, int feedID, String title, String content, int type) {
        super(context, userID, accessToken, loginSeq, feedID);

        // All three are stored without null or range checks.
        this.title = title;
        this.content = content;
        this.type = type;
    }

}
