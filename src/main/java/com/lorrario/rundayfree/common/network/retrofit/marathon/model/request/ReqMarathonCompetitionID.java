/*
 * Authenticated request that carries a single competition ID beside the UserAuthInfo credentials,
 * with no other payload.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.request;

import android.content.Context;

import app.version.UserAuthInfo;

public class ReqMarathonCompetitionID extends UserAuthInfo {

    int competitionID;

    public ReqMarathonCompetitionID(Context context, long userID, String accessToken, String loginSeq, int competitionID) {
        super(context, userID, accessToken, loginSeq);
        this.competitionID = competitionID;
    }
}
