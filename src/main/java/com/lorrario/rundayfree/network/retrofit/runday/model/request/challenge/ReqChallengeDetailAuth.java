/*
 * Adds a challenge ID to ReqChallengeBase, passing the date up and keeping the ID in its own
 * field; ReqChallengeInviteAuth builds on it.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.request.challenge;

import android.content.Context;

public class ReqChallengeDetailAuth extends ReqChallengeBase {

    int challengeID;
    public ReqChallengeDetailAuth(Context context, long userId, String apiKey, String authKey, int challengeID, String localDate) {
        super(context, userId, apiKey, authKey, localDate);
        this.challengeID = challengeID;
    }
}
