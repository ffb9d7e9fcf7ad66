/*
 * Base for feed-level requests: ReqChallengeBase's local date plus a feed ID, with no challenge
 * ID. The reply list and reply write requests extend it, and callers pass localDate before feedID.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge.feed;

import android.content.Context;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge.ReqChallengeBase;

public class ReqChallengeFeedBase extends ReqChallengeBase {

    int feedID;

    public ReqChallengeFeedBase(Context context, long userID, String accessToken, String loginSeq, String localDate, int feedID) {
        super(context, userID, accessToken, loginSeq, localDate);

        this.feedID = feedID;
    }
}
