/*
 * Carries a trainingUID with distance and calorie doubles. The doubles are stored unchanged, so
 * NaN or negative values pass straight through.
 */
package com.lorrario.rundayfree.network.volley.request;

import com.lorrario.rundayfree.AppData;

public class UpdateRecodeRequest extends RequestBaseSyncV2
{
    long trainingUID;
    double distance;
    double calorie;
    public UpdateRecodeRequest(AppData appData, String LSeq, String AT, long trainingUID, double distance, double calorie)
    {
        super(appData, LSeq, AT);
        this.trainingUID = trainingUID;
        this.distance = distance;
        this.calorie = calorie;
    }
}
