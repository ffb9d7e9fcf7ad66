/*
 * Request body marking the start of a race run, holding the marathon and competition IDs and a
 * caller-formatted start time on top of the UserAuthInfo credentials.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.request;

import android.content.Context;

import app.version.UserAuthInfo;

public class ReqAppStartRace extends UserAuthInfo {

    int marathonID;
    int competitionID;
    String startTime;

    public ReqAppStartRace(Context context, long userID, String accessToken, String loginSeq, int marathonID, int competitionID, String startTime) {
        super(context, userID, accessToken, loginSeq);
        this.marathonID = marathonID;
        this.competitionID = competitionID;
        this.startTime = startTime;
    }
}
