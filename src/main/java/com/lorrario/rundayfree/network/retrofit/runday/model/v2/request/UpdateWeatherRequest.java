/*
 * Holds a training UID, an integer weather code and an integer temp value alongside the
 * RequestBaseSyncV2 fields.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class UpdateWeatherRequest extends RequestBaseSyncV2 {
    
    long trainingUID;
    int weather;
    int temp;

    /**
     * Weather and temp are both ints, so passing them in the wrong order compiles without error.
     */
    public UpdateWeatherRequest(Context context, String LSeq, String AT, long trainingUID, int weather, int temp) {
        super(context, LSeq, AT);
        this.trainingUID = trainingUID;
        this.weather = weather;
        this.temp = temp;
    }

}
