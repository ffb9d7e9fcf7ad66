/*
 * Adds no fields and only forwards context, UID and Token to RequestBaseSyncV2's constructor.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

/**
 * Api명 : 기기 연결 정보 가져오기
 */
public class GetDeviceConnectRequest extends RequestBaseSyncV2 {
    public GetDeviceConnectRequest(Context context, String UID, String Token) {
        super(context, UID, Token);
    }
}
