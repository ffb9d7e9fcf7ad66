/*
 * Request body describing a finished race run: the credentials go to the UserAuthInfo constructor,
 * and the constructor copies each result value into the field of the same name without checking or
 * converting it.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.request;

import android.content.Context;

import app.version.UserAuthInfo;

public class ReqAppRaceFinish extends UserAuthInfo {

    int marathonID;
    int competitionID;
    int status;
    float avgPace;
    int stepCount;
    int calory;
    float distance;
    /**
     * The start and end times travel as strings, so their format is whatever the caller supplies,
     * while runningTime is a separate long.
     */
    String startTime;
    String endTime;
    long runningTime;

    public ReqAppRaceFinish(Context context, long userID, String accessToken, String loginSeq, int marathonID, int competitionID, int status, float avgPace, int stepCount, int calory, float distance, String startTime, String endTime, long runningTime) {
        super(context, userID, accessToken, loginSeq);
        this.marathonID = marathonID;
        this.competitionID = competitionID;
        this.status = status;
        this.avgPace = avgPace;
        this.stepCount = stepCount;
        this.calory = calory;
        this.distance = distance;
        this.startTime = startTime;
        this.endTime = endTime;
        this.runningTime = runningTime;
    }
}
