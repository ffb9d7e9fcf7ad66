/*
 * Links one training to one shoe by their long UIDs, trainingUID and shoesUID, sent with the
 * RequestBaseSyncV2 fields.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class UpdateTrainingShoesRequest extends RequestBaseSyncV2
{
    long trainingUID;
    long shoesUID;

    public UpdateTrainingShoesRequest(Context mContext, String LSeq, String AT, long trainingUID, long shoesUID)
    {
        super(mContext, LSeq, AT);
        this.trainingUID = trainingUID;
        this.shoesUID = shoesUID;
    }
}
