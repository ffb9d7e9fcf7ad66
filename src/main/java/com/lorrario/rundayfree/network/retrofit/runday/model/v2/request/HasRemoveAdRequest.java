/*
 * Adds no fields and only forwards context, UID and Token to RequestBaseSyncV2's constructor.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

/**
 * Api명 : 광고제거 구매여부 응답
 */
public class HasRemoveAdRequest extends RequestBaseSyncV2 {

    public HasRemoveAdRequest(Context context, String UID, String Token) {
        super(context, UID, Token);
    }
}
