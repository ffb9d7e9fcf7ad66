/*
 * Adds a target user ID to the challenge detail request; the constructor takes targetUserID
 * between challengeID and localDate, then forwards all arguments except the target upward.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.request.challenge;

import android.content.Context;

public class ReqChallengeInviteAuth extends ReqChallengeDetailAuth {
    int targetUserID;

    public ReqChallengeInviteAuth(Context context, long userId, String apiKey, String authKey, int challengeID, int targetUserID, String localDate) {
        super(context, userId, apiKey, authKey, challengeID, localDate);
        this.targetUserID = targetUserID;
    }
}
