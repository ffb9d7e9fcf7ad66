/*
 * Pairs a shoesUID with a trainingUID. Both longs are copied as given, and zero or negative values
 * are not rejected.
 */
package com.lorrario.rundayfree.network.volley.request;

import com.lorrario.rundayfree.AppData;

public class UpdateTrainingShoesRequest extends RequestBaseSyncV2
{
    long trainingUID;
    long shoesUID;

    public UpdateTrainingShoesRequest(AppData appData, String LSeq, String AT, long trainingUID, long shoesUID)
    {
        super(appData, LSeq, AT);
        this.trainingUID = trainingUID;
        this.shoesUID = shoesUID;
    }
}
