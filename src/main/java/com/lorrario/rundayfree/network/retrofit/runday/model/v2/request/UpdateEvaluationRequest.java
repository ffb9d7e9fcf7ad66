/*
 * Holds a training UID and an integer evaluation alongside the RequestBaseSyncV2 fields; the
 * evaluation value is not range-checked.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class UpdateEvaluationRequest extends RequestBaseSyncV2 {
    long trainingUID;
    int evaluation;

    public UpdateEvaluationRequest(Context context, String LSeq, String AT, long trainingUID, int evaluation) {
        super(context, LSeq, AT);
        this.trainingUID = trainingUID;
        this.evaluation = evaluation;
    }

}
