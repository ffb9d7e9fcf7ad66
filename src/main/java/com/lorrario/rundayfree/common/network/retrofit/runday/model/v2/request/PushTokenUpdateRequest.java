/*
 * Pairs one push token string with the LSeq and AT fields of RequestBaseSyncV2, storing the token
 * unchanged.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class PushTokenUpdateRequest extends RequestBaseSyncV2
{
    String token;

    public PushTokenUpdateRequest(Context mContext, String LSeq, String AT, String token)
    {
        super(mContext, LSeq, AT);
        this.token = token;
    }

}
