/*
 * Updates distance and calorie, both doubles, for one training by trainingUID, plus the
 * RequestBaseSyncV2 fields. No unit conversion or range check happens here.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class UpdateRecodeRequest extends RequestBaseSyncV2
{
    long trainingUID;
    double distance;
    double calorie;

    public UpdateRecodeRequest(Context mContext, String LSeq, String AT, long trainingUID, double distance, double calorie)
    {
        super(mContext, LSeq, AT);
        this.trainingUID = trainingUID;
        this.distance = distance;
        this.calorie = calorie;
    }
}
