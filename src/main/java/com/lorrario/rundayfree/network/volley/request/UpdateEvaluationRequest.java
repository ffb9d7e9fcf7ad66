/*
 * Adds a trainingUID and an evaluation int to the sync fields; the evaluation is stored without
 * any range check.
 */
package com.lorrario.rundayfree.network.volley.request;

import com.lorrario.rundayfree.AppData;

public class UpdateEvaluationRequest extends RequestBaseSyncV2
{
    long trainingUID;
    int evaluation;
    public UpdateEvaluationRequest(AppData appData, String LSeq, String AT, long trainingUID, int evaluation)
    {
        super(appData, LSeq, AT);
        this.trainingUID = trainingUID;
        this.evaluation = evaluation;
    }
}
