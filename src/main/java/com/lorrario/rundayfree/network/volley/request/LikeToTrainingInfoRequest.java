/*
 * Adds toUID and trainingUID to the shared sync fields. Both are copied as given once the base
 * constructor has filled the common fields.
 */
package com.lorrario.rundayfree.network.volley.request;

import com.lorrario.rundayfree.AppData;

public class LikeToTrainingInfoRequest extends RequestBaseSyncV2
{
    long toUID;
    long trainingUID;
    public LikeToTrainingInfoRequest(AppData appData, String LSeq, String AT, long toUID, long trainingUID)
    {
        super(appData, LSeq, AT);
        this.toUID = toUID;
        this.trainingUID = trainingUID;
    }
}
