/*
 * Carries new values for one training: trainingUID selects it, and runningTime, distance, calorie
 * and shoesUID are stored as given after SyncVersionRequest takes the common arguments.
 */
package com.lorrario.rundayfree.network.volley.request;

import com.lorrario.rundayfree.AppData;

public class ExerciseInfoModifyRequest extends SyncVersionRequest {

    private long trainingUID;
    /**
     * runningTime is public while its sibling fields are private, so it alone can be reassigned
     * from outside after construction.
     */
    public int runningTime;
    private double distance;
    private double calorie;
    private long shoesUID;

    public ExerciseInfoModifyRequest(AppData appData, String UUTC, String SyncVers, String Network,
                                     long trainingUID, int runningTime, double distance,
                                     double calorie, long shoesUID) {
        super(appData, UUTC, SyncVers, Network);
        this.trainingUID = trainingUID;
        this.runningTime = runningTime;
        this.distance = distance;
        this.calorie = calorie;
        this.shoesUID = shoesUID;
    }
}
