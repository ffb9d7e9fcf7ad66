/*
 * Adds a termsAgree integer to the challenge request that carries a challenge ID and a local date;
 * the constructor forwards everything else to ReqChallengeBaseAuth.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.request.challenge;

import android.content.Context;

public class ReqChallengeJoinAuth extends ReqChallengeBaseAuth {

    int termsAgree;

    public ReqChallengeJoinAuth(Context context, long userId, String apiKey, String authKey, int challengeID, String localDate, int termsAgree) {
        super(context, userId, apiKey, authKey, challengeID, localDate);
        this.termsAgree = termsAgree;
    }
}
