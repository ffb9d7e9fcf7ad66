/*
 * Adds no fields and only forwards context, UID and Token to RequestBaseSyncV2's constructor.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

/**
 * Api명 : 프로필 정보 GET
 */
public class ProfileGetRequest extends RequestBaseSyncV2 {


    public ProfileGetRequest(Context context, String UID, String Token) {
        super(context, UID, Token);
    }
}
