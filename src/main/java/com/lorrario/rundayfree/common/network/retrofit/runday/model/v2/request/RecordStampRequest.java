/*
 * Carries a planId alongside the base fields; its fields and constructor match
 * RecordStampInitRequest exactly.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class RecordStampRequest extends RequestBaseSyncV2
{
    int planId;

    public RecordStampRequest(Context mContext, String LSeq, String AT, int planId)
    {
        super(mContext, LSeq, AT);
        this.planId = planId;
    }
}
