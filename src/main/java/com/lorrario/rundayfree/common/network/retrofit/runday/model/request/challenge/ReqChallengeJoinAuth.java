/*
 * Join request: ReqChallengeBaseAuth supplies the challenge ID and local date, and this class adds
 * a terms agreement value, kept as a plain int with no range check.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge;

import android.content.Context;

public class ReqChallengeJoinAuth extends ReqChallengeBaseAuth {

    int termsAgree;

    public ReqChallengeJoinAuth(Context context, long userID, String accessToken, String loginSeq, int challengeID, String localDate, int termsAgree) {
        super(context, userID, accessToken, loginSeq, challengeID, localDate);

        this.termsAgree = termsAgree;
    }
}
