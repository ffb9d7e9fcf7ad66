/*
 * Holds a push token alongside the login sequence and AT values that the RequestBaseSyncV2
 * constructor stores for this request.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class PushTokenUpdateRequest extends RequestBaseSyncV2 {

    String token;

    public PushTokenUpdateRequest(Context context, String LSeq, String AT, String token) {
        super(context, LSeq, AT);
        this.token = token;
    }

}
