/*
 * Outcome of deleting one training record: an int result code and that training UID.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model;

public class DeleteTrainingResult {
    int deleteResult;
    long trainingUID;

    public int getDeleteResult() {
        return deleteResult;
    }

    public long getTrainingUID() {
        return trainingUID;
    }
}
