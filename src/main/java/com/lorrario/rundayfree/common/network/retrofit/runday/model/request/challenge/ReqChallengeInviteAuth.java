/*
 * Adds a target user ID to ReqChallengeDetailAuth. The argument order is challengeID, then
 * targetUserID, with localDate last, unlike the kick and runner classes, which take localDate
 * before targetUserID.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge;

import android.content.Context;

public class ReqChallengeInviteAuth extends ReqChallengeDetailAuth {

    int targetUserID;

    public ReqChallengeInviteAuth(Context context, long userID, String accessToken, String loginSeq, int challengeID, int targetUserID, String localDate) {
        super(context, userID, accessToken, loginSeq, challengeID, localDate);

        this.targetUserID = targetUserID;
    }
}
