/*
 * Adds no fields and forwards context, UID, Token and ServerVersion unchanged to
 * SyncVersionRequest's constructor.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

/**
 * Api명 : 유저 운동 종료 노티 요청
 */
public class NotiTrainingStopRequest extends SyncVersionRequest {
    public NotiTrainingStopRequest(Context context, String UID, String Token, String ServerVersion) {
        super(context, UID, Token, ServerVersion);
    }
}
