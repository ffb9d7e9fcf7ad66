/*
 * Has the same shape as RecordCountRequest: one int planId plus the base LSeq and AT, so only the
 * class type tells the two apart.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class RecordStampInitRequest extends RequestBaseSyncV2
{
    int planId;

    public RecordStampInitRequest(Context mContext, String LSeq, String AT, int planId)
    {
        super(mContext, LSeq, AT);
        this.planId = planId;
    }
}
