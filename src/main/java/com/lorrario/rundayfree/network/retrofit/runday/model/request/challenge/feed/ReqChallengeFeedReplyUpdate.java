/*
 * Request to edit a reply's text: replyID names the reply and content holds the new text. It
 * extends the challenge base directly, so no feedID is carried.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.request.challenge.feed;

import android.content.Context;

import com.lorrario.rundayfree.network.retrofit.runday.model.request.challenge.ReqChallengeBase;

public class ReqChallengeFeedReplyUpdate extends ReqChallengeBase {

    int replyID;
    String content;

    public ReqChallengeFeedReplyUpdate(Context context, long userId, String appKey, String accessToken, String deviceID, int replyID, String content) {
        super(context, userId, appKey, accessToken, deviceID);
        this.replyID = replyID;
        this.content = content;
    }
}
