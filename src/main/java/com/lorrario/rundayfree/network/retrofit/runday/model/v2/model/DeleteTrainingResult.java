/*
 * Result of a training delete: an int result code and the training UID.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.model;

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
