/*
 * Request to post a new reply on one feed. feedID is held by ReqChallengeFeedBase, and only the
 * reply text is added here.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.request.challenge.feed;

import android.content.Context;

public class ReqChallengeFeedReplyWrite extends ReqChallengeFeedBase {

    String content;

    public ReqChallengeFeedReplyWrite(Context context, long userId, String appKey, String accessToken, String deviceID, int feedID, String content) {
        super(context, userId, appKey, accessToken, deviceID, feedID);
        this.content = content;
    }
}
