/*
 * Carries two longs, toUID and trainingUID, beside the context, UID and Token passed to
 * RequestBaseSyncV2's constructor.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

/**
 * Api명 : 운동기록에 좋아요 표시
 */
public class LikeToTrainingInfoRequest extends RequestBaseSyncV2 {
    long toUID;
    long trainingUID;

    public LikeToTrainingInfoRequest(Context context, String UID, String Token, long toUID, long trainingUID) {
        super(context, UID, Token);
        this.toUID = toUID;
        this.trainingUID = trainingUID;
    }
}
