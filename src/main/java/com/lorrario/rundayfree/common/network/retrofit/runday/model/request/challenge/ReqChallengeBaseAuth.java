/*
 * Adds a challenge ID to ReqChallengeBase. Callers pass challengeID before localDate, even though
 * localDate goes to the parent constructor first.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge;

import android.content.Context;

public class ReqChallengeBaseAuth extends ReqChallengeBase {

    int challengeID;

    public ReqChallengeBaseAuth(Context context, long userID, String accessToken, String loginSeq, int challengeID, String localDate) {
        super(context, userID, accessToken, loginSeq, localDate);
        this.challengeID = challengeID;
    }
}
