package com.lorrario.rundayfree.common.network.retrofit.marathon.model.request;

import android.content.Context;

import app.version.UserAuthInfo;

public class ReqRunnerReport extends UserAuthInfo {

    int marathonID;
    int competitionID;
    int targetUserID;
    int reportType;
    String content;

    /**
     * marathonID, competitionID, targetUserID and reportType are all ints in that order, so a
     * swapped argument still compiles. content is stored unchecked.
     */
    public ReqRunnerReport(Context context, long userID, String password, String authKey, int marathonID, int competitionID, int targetUserID, int reportType, String content) {
        super(context, userID, password, authKey);
        this.marathonID = marathonID;
        this.competitionID = competitionID;
        this.targetUserID = targetUserID;
        this.reportType = reportType;
        this.content = content;
    }
}
