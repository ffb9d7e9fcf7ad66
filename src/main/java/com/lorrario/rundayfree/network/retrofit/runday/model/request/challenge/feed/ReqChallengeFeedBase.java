/*
 * Request model that adds a feed identifier to the challenge base request. The reply list and
 * reply write requests extend it so that they target one feed.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.request.challenge.feed;

import android.content.Context;

import com.lorrario.rundayfree.network.retrofit.runday.model.request.challenge.ReqChallengeBase;

public class ReqChallengeFeedBase extends ReqChallengeBase {

    int feedID;

    public ReqChallengeFeedBase(Context context, long userId, String appKey, String accessToken, String deviceID, int feedID) {
        super(context, userId, appKey, accessToken, deviceID);
        this.feedID = feedID;
    }
}
