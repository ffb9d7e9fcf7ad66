/*
 * Carries two longs, toUID and trainingUID, stored unchanged, on top of the user sequence and
 * token given to RequestBaseSyncV2.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class LikeToTrainingInfoRequest extends RequestBaseSyncV2
{

    long     toUID;
    long     trainingUID;

    public LikeToTrainingInfoRequest(Context context, String userSeq, String accesstoken, long toUID, long trainingUID)
    {
        super(context, userSeq, accesstoken);
        this.toUID = toUID;
        this.trainingUID = trainingUID;
    }
}
