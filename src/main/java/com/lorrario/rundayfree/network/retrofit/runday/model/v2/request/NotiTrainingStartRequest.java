/*
 * Carries one int planId beside the context, UID, Token and ServerVersion passed to
 * SyncVersionRequest's constructor.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

/**
 * Api명 : 유저 운동 시작 노티 요청
 */
public class NotiTrainingStartRequest extends SyncVersionRequest {
    int planId;

    public NotiTrainingStartRequest(Context context, String UID, String Token, String ServerVersion, int planId) {
        super(context, UID, Token, ServerVersion);

        this.planId = planId;
    }
}
