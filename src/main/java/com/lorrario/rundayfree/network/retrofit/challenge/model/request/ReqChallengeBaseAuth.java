/*
 * Authenticated request that adds a challenge ID to the base fields. The join, ranking, runner
 * info and runner report requests extend it.
 */
package com.lorrario.rundayfree.network.retrofit.challenge.model.request;

import com.lorrario.rundayfree.AppData;
import com.lorrario.rundayfree.network.retrofit.BaseAuthRequest;

public class ReqChallengeBaseAuth extends BaseAuthRequest {
    int challengeID; //	N	챌린지 ID

    public ReqChallengeBaseAuth(AppData appData, long pUser, String token, String language, int challengeID) {
        super(appData, pUser, token, language);
        this.challengeID = challengeID;
    }
}
