package com.lorrario.rundayfree.common.network.retrofit.marathon.model.request;

import android.content.Context;

import app.version.UserAuthInfo;

public class ReqAppStartRace extends UserAuthInfo {

    int marathonID;
    int competitionID;
    String startTime;

    /**
     * startTime is kept as the caller's string, unparsed and unchecked, alongside the marathon and
     * competition IDs.
     */
    public ReqAppStartRace(Context context, long userID, String password, String authKey, int marathonID, int competitionID, String startTime) {
        super(context, userID, password, authKey);
        this.marathonID = marathonID;
        this.competitionID = competitionID;
        this.startTime = startTime;
    }
}
