/*
 * Holds a training UID and a shoes UID, both longs, on top of the login sequence and AT from
 * RequestBaseSyncV2.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class UpdateTrainingShoesRequest extends RequestBaseSyncV2 {

    long trainingUID;
    long shoesUID;

    /**
     * Both ids are longs, so passing them in the wrong order compiles without error.
     */
    public UpdateTrainingShoesRequest(Context context, String LSeq, String AT, long trainingUID, long shoesUID) {
        super(context, LSeq, AT);

        this.trainingUID = trainingUID;
        this.shoesUID = shoesUID;
    }
}
