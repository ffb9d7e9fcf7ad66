/*
 * Sends one int planId along with the RequestBaseSyncV2 fields, stored as passed with no check on
 * its value.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class RecordCountRequest extends RequestBaseSyncV2
{
    int planId;

    public RecordCountRequest(Context mContext, String LSeq, String AT, int planId)
    {
        super(mContext, LSeq, AT);
        this.planId = planId;
    }
}
