/*
 * Carries one trainingUID on top of the user sequence and token given to RequestBaseSyncV2; the
 * value is stored as passed.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class GetAllCheerUpListRequest extends RequestBaseSyncV2
{
    long trainingUID;

    public GetAllCheerUpListRequest(Context context, String userSeq, String accesstoken, long trainingUID)
    {
        super(context, userSeq, accesstoken);
        this.trainingUID = trainingUID;
    }
}
