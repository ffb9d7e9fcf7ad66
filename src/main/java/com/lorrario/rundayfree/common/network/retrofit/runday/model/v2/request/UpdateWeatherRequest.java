/*
 * Sets the int weather and temp values for the training with the given trainingUID, added to the
 * RequestBaseSyncV2 fields; both are stored unchanged.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class UpdateWeatherRequest extends RequestBaseSyncV2
{
    long trainingUID;
    int weather;
    int temp;

    public UpdateWeatherRequest(Context mContext, String LSeq, String AT, long trainingUID, int weather, int temp)
    {
        super(mContext, LSeq, AT);
        this.trainingUID = trainingUID;
        this.weather = weather;
        this.temp = temp;
    }
}
