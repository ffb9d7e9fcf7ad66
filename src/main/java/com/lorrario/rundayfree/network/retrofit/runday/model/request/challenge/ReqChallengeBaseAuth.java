/*
 * Adds a challenge ID on top of the local date kept by ReqChallengeBase; the constructor takes
 * challengeID before localDate.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.request.challenge;

import android.content.Context;

public class ReqChallengeBaseAuth extends ReqChallengeBase {

    int challengeID;

    public ReqChallengeBaseAuth(Context context, long userId, String apiKey, String authKey, int challengeID, String localDate ) {
        super(context, userId, apiKey, authKey, localDate);
        this.challengeID = challengeID;
    }
}
