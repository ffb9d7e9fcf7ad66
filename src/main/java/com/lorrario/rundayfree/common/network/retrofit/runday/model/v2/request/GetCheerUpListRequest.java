/*
 * Carries one trainingUID, stored unchanged, alongside the user sequence and token handed to
 * RequestBaseSyncV2.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class GetCheerUpListRequest extends RequestBaseSyncV2
{
    long trainingUID;

    public GetCheerUpListRequest(Context context, String userSeq, String accesstoken, long trainingUID)
    {
        super(context, userSeq, accesstoken);
        this.trainingUID = trainingUID;
    }
}
