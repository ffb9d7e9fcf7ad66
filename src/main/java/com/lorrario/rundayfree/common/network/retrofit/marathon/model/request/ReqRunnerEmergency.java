/*
 * Request body for a runner emergency in one competition, adding only the competition ID to the
 * UserAuthInfo credentials.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.request;

import android.content.Context;

import app.version.UserAuthInfo;

public class ReqRunnerEmergency extends UserAuthInfo {

    int competitionID;

    public ReqRunnerEmergency(Context context, long userID, String accessToken, String loginSeq, int competitionID) {
        super(context, userID, accessToken, loginSeq);
        this.competitionID = competitionID;
    }
}
