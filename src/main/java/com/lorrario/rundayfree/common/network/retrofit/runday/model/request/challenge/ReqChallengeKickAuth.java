/*
 * Kick request: ReqChallengeBaseAuth supplies the challenge ID and local date, and this class adds
 * a target user ID. The target comes after localDate in the argument list.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge;

import android.content.Context;

public class ReqChallengeKickAuth extends ReqChallengeBaseAuth {

    int targetUserID;

    public ReqChallengeKickAuth(Context context, long userID, String accessToken, String loginSeq, int challengeID, String localDate, int targetUserID) {
        super(context, userID, accessToken, loginSeq, challengeID, localDate);
        this.targetUserID = targetUserID;
    }
}
