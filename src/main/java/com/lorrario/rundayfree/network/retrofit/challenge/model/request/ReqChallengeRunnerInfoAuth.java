/*
 * Asks for one runner's details within a challenge: the challenge ID from ReqChallengeBaseAuth
 * plus the target user ID.
 */
package com.lorrario.rundayfree.network.retrofit.challenge.model.request;

import com.lorrario.rundayfree.AppData;

public class ReqChallengeRunnerInfoAuth extends ReqChallengeBaseAuth {
    int targetUserID; //	N	대상 사용자 ID

    public ReqChallengeRunnerInfoAuth(AppData appData, long pUser, String token, String language, int challengeID, int targetUserID) {
        super(appData, pUser, token, language, challengeID);
        this.targetUserID = targetUserID;
    }
}
