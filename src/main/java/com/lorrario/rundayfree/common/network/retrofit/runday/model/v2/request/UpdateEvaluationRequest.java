/*
 * Sets an int evaluation for the training identified by a long trainingUID, sent with the base
 * LSeq and AT.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class UpdateEvaluationRequest extends RequestBaseSyncV2
{
    long trainingUID;
    int evaluation;

    public UpdateEvaluationRequest(Context mContext, String LSeq, String AT, long trainingUID, int evaluation)
    {
        super(mContext, LSeq, AT);
        this.trainingUID = trainingUID;
        this.evaluation = evaluation;
    }
}
