package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

/**
 * Api명 : 운동에 대한 응원 리스트 전체 요청 (목록보기)
 */
public class GetAllCheerUpListRequest extends RequestBaseSyncV2 {
    long trainingUID;

    /**
     * trainingUID is stored as given, with no range check.
     */
    public GetAllCheerUpListRequest(Context context, String UID, String Token, long trainingUID) {
        super(context, UID, Token);
        this.trainingUID = trainingUID;
    }
}
