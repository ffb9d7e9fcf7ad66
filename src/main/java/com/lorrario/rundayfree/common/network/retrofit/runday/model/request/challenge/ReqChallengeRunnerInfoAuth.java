/*
 * Request about one runner: ReqChallengeBaseAuth supplies the challenge ID and local date, and
 * this class adds the target user ID, passed as the last argument.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge;

import android.content.Context;

public class ReqChallengeRunnerInfoAuth extends ReqChallengeBaseAuth {

    int targetUserID;

    public ReqChallengeRunnerInfoAuth(Context context, long userID, String accessToken, String loginSeq, int challengeID, String localDate, int targetUserID) {
        super(context, userID, accessToken, loginSeq, challengeID, localDate);
        this.targetUserID = targetUserID;
    }
}
