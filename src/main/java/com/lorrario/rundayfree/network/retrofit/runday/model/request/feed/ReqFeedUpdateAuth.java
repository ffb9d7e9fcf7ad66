/*
 * Feed-scoped request carrying title, content and type, all stored without checks. FEED_ID is a
 * public string constant that nothing inside this class reads.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.request.feed;

import android.content.Context;

import com.lorrario.rundayfree.network.retrofit.runday.model.request.ReqBaseAuthFeedId;

public class ReqFeedUpdateAuth extends ReqBaseAuthFeedId {
    public static final String FEED_ID = "feedID";
    String title;
    String content;
    int type;

    public ReqFeedUpdateAuth(Context context, long userId, String accessToken, String deviceId, int feedId, String title, String content, int type) {
        super(context, userId, accessToken, deviceId, feedId);
        this.title = title;
        this.content = content;
        this.type = type;
    }
}
