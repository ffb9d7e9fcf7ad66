/*
 * Authenticated request carrying one challenge ID. It has the same fields as ReqChallengeBaseAuth
 * but is a separate type, and ReqChallengeInviteAuth extends it.
 */
package com.lorrario.rundayfree.network.retrofit.challenge.model.request;

import com.lorrario.rundayfree.AppData;
import com.lorrario.rundayfree.network.retrofit.BaseAuthRequest;

public class ReqChallengeDetailAuth extends BaseAuthRequest {
    int challengeID; //	N	챌린지 ID

    public ReqChallengeDetailAuth(AppData appData, long pUser, String token, String language, int challengeID) {
        super(appData, pUser, token, language);
        this.challengeID = challengeID;
    }
}
