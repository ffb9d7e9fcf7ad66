/*
 * Adds a target user ID to the challenge request with a challenge ID and a local date, forwarding
 * all other arguments to ReqChallengeBaseAuth.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.request.challenge;

import android.content.Context;

public class ReqChallengeRunnerInfoAuth extends ReqChallengeBaseAuth {

    int targetUserID;

    public ReqChallengeRunnerInfoAuth(Context context, long userId, String apiKey, String authKey, int challengeID, String localDate, int targetUserID) {
        super(context, userId, apiKey, authKey, challengeID, localDate);
        this.targetUserID = targetUserID;
    }
}
