/*
 * Carries one trainingUID long beside the context, UID and Token passed to RequestBaseSyncV2's
 * constructor.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

/**
 * Api명 : 운동에 대한 응원 리스트 요청
 */
public class GetCheerUpListRequest extends RequestBaseSyncV2 {
    long trainingUID;

    public GetCheerUpListRequest(Context context, String UID, String Token, long trainingUID) {
        super(context, UID, Token);
        this.trainingUID = trainingUID;
    }
}
