/*
 * Adds weather and temp ints for one trainingUID to the sync fields; both ints are stored without
 * range checks.
 */
package com.lorrario.rundayfree.network.volley.request;

import com.lorrario.rundayfree.AppData;

public class UpdateWeatherRequest extends RequestBaseSyncV2
{
    long trainingUID;
    int weather;
    int temp;
    public UpdateWeatherRequest(AppData appData, String LSeq, String AT, long trainingUID, int weather, int temp)
    {
        super(appData, LSeq, AT);
        this.trainingUID = trainingUID;
        this.weather = weather;
        this.temp = temp;
    }
}
