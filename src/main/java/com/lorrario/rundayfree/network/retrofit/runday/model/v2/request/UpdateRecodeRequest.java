/*
 * Holds a training UID with new distance and calorie values as doubles, added to the
 * RequestBaseSyncV2 fields; neither value is validated here.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class UpdateRecodeRequest extends RequestBaseSyncV2 {

    long trainingUID;
    double distance;
    double calorie;

    public UpdateRecodeRequest(Context context, String LSeq, String AT, long trainingUID, double distance, double calorie) {
        super(context, LSeq, AT);

        this.trainingUID = trainingUID;
        this.distance = distance;
        this.calorie = calorie;
    }

}
