/*
 * Same shape as ReqChallengeBaseAuth, a challenge ID on top of ReqChallengeBase, but declared
 * separately. ReqChallengeInviteAuth builds on this class rather than on ReqChallengeBaseAuth.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge;

import android.content.Context;

public class ReqChallengeDetailAuth extends ReqChallengeBase {

    int challengeID;

    public ReqChallengeDetailAuth(Context context, long userID, String accessToken, String loginSeq, int challengeID, String localDate) {
        super(context, userID, accessToken, loginSeq, localDate);
        this.challengeID = challengeID;
    }
}
