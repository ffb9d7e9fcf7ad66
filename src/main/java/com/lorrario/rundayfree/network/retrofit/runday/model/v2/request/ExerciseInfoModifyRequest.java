/*
 * Request carrying new values for one training: its UID, running time, distance, calorie and shoes
 * UID. Only runningTime is public. The other fields are private with no accessors, so only the
 * constructor can set them.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class ExerciseInfoModifyRequest extends SyncVersionRequest {
    private long trainingUID;
    public int runningTime;
    private double distance;
    private double calorie;
    private long shoesUID;

    public ExerciseInfoModifyRequest(Context context, String ID, String dataKey, String synVersion, long trainingUID, int runningTime, double distance, double calorie, long shoesUID) {
        super(context, ID, dataKey, synVersion);
        this.trainingUID = trainingUID;
        this.runningTime = runningTime;
        this.distance = distance;
        this.calorie = calorie;
        this.shoesUID = shoesUID;
    }
}
