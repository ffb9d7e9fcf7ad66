/*
 * Adds a target user ID to the challenge request that carries a challenge ID and a local date,
 * forwarding those and the credentials to ReqChallengeBaseAuth.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.request.challenge;

import android.content.Context;

public class ReqChallengeKickAuth extends ReqChallengeBaseAuth {
    int targetUserID;

    public ReqChallengeKickAuth(Context context, long userId, String apiKey, String authKey, int challengeID, String localDate, int targetUserID) {
        super(context, userId, apiKey, authKey, challengeID, localDate);
        this.targetUserID = targetUserID;
    }
}
