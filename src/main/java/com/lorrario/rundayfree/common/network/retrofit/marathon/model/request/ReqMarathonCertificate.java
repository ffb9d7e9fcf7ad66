package com.lorrario.rundayfree.common.network.retrofit.marathon.model.request;

import android.content.Context;

import app.version.UserAuthInfo;

public class ReqMarathonCertificate extends UserAuthInfo {

    int marathonID;
    int competitionID;

    /**
     * Marathon ID comes before competition ID, matching the field order. Neither value is
     * range-checked here.
     */
    public ReqMarathonCertificate(Context context, long userID, String password, String authKey, int marathonID, int competitionID) {
        super(context, userID, password, authKey);
        this.marathonID = marathonID;
        this.competitionID = competitionID;
    }
}
