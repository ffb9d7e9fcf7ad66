/*
 * Request to delete one feed reply. The reply is named only by replyID on top of the challenge
 * base fields, and no feed ID is carried.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.request.challenge.feed;

import android.content.Context;

import com.lorrario.rundayfree.network.retrofit.runday.model.request.challenge.ReqChallengeBase;

public class ReqChallengeFeedReplyDelete extends ReqChallengeBase {

    int replyID;

    public ReqChallengeFeedReplyDelete(Context context, long userId, String appKey, String accessToken, String deviceID, int replyID) {
        super(context, userId, appKey, accessToken, deviceID);
        this.replyID = replyID;
    }
}
