/*
 * Edit request for one existing training: carries its UID with new running time, distance, calorie
 * and shoe UID on top of the credentials. All are set once in the constructor, and only
 * runningTime is public and can change afterwards.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class ExerciseInfoModifyRequest extends SyncVersionRequest {

    private long trainingUID;
    public int runningTime;
    private double distance;
    private double calorie;
    private long shoesUID;

    public ExerciseInfoModifyRequest(Context context, String email, String loginSeq, String accessToken, long trainingUID, int runningTime, double distance, double calorie, long shoesUID) {
        super(context, email, loginSeq, accessToken);
        this.trainingUID = trainingUID;
        this.runningTime = runningTime;
        this.distance = distance;
        this.calorie = calorie;
        this.shoesUID = shoesUID;
    }
}
