/*
 * Extends the detail request with a target user ID, so it carries the base auth fields, the
 * challenge ID and that user.
 */
package com.lorrario.rundayfree.network.retrofit.challenge.model.request;

import com.lorrario.rundayfree.AppData;

public class ReqChallengeInviteAuth extends ReqChallengeDetailAuth {
    int targetUserID; //	N	유저 ID

    public ReqChallengeInviteAuth(AppData appData, long pUser, String token, String language, int challengeID, int targetUserID) {
        super(appData, pUser, token, language, challengeID);
        this.targetUserID = targetUserID;
    }
}
