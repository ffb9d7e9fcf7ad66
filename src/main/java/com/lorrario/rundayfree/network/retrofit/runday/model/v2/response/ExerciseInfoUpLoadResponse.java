/*
 * Returns two ids from an upload, peldeDexID as an int and trainingUID as a long, held in private
 * fields with getters and setters; both read zero when never set.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.network.BaseResponse;

public class ExerciseInfoUpLoadResponse extends BaseResponse {
    private int peldeDexID;
    private long trainingUID;

    public int getPeldeDexID() {
        return peldeDexID;
    }

    public long getTrainingUID() {
        return trainingUID;
    }

    public void setPeldeDexID(int peldeDexID) {
        this.peldeDexID = peldeDexID;
    }

    public void setTrainingUID(long trainingUID) {
        this.trainingUID = trainingUID;
    }
}
