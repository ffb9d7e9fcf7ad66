/*
 * Authenticated request reporting a finished run. It holds the marathon and competition ids, a
 * status code, and the run's pace, steps, calories, distance, start and end times and running
 * time, all copied from the constructor arguments.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.request;

import android.content.Context;

import com.lorrario.rundayfree.network.AuthApiRequest;

public class ReqAppRaceFinish extends AuthApiRequest {
    int marathonID;
    int competitionID;
    int status;
    float avgPace;
    int stepCount;
    int calory;
    float distance;
    /**
     * The times are stored as the strings passed in, and runningTime is a separate long, so it is
     * not derived from the two strings here.
     */
    String startTime;
    String endTime;
    long runningTime;

    public ReqAppRaceFinish(Context context, long userSn, String accessToken, String uuid,
                            int marathonID, int competitionID, int status, float avgPace, int stepCount,
                            int calory, float distance,
                            String startTime, String endTime, long runningTime) {
        super(context, userSn, accessToken, uuid);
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
