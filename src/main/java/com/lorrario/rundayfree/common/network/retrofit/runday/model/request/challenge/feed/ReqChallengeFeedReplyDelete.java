/*
 * Delete request for one reply: ReqChallengeBase's local date plus a reply ID. It extends
 * ReqChallengeBase directly, so it carries no feed ID or challenge ID.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge.feed;

import android.content.Context;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge.ReqChallengeBase;

public class ReqChallengeFeedReplyDelete extends ReqChallengeBase {
    int replyID;

    public ReqChallengeFeedReplyDelete(Context context, long userID, String accessToken, String loginSeq, String localDate, int replyID) {
        super(context, userID, accessToken, loginSeq, localDate);

        this.replyID = replyID;
    }
}
