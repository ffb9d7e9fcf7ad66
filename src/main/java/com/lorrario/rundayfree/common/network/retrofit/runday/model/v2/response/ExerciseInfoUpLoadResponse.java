package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response;

import app.version.ApiResponse;

/**
 * trainingUID is a long while peldeDexID is an int. Narrowing the UID to int could lose its
 * value.
 */
public class ExerciseInfoUpLoadResponse extends ApiResponse {
    // 운동( 러닝) 번호
    private long trainingUID;
    private int peldeDexID;

    public long getTrainingUID() {
        return trainingUID;
    }

    public int getPeldeDexID() {
        return peldeDexID;
    }

    public void setTrainingUID(long trainingUID) {
        this.trainingUID = trainingUID;
    }

    public void setPeldeDexID(int peldeDexID) {
        this.peldeDexID = peldeDexID;
    }
}
