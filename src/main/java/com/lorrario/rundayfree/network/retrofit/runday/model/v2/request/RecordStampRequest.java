/*
 * Carries only a plan id on top of the RequestBaseSyncV2 fields, and no check is made on its
 * value.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class RecordStampRequest extends RequestBaseSyncV2 {

    int planId;

    public RecordStampRequest(Context context, String LSeq, String AT, int planId) {
        super(context, LSeq, AT);
        this.planId = planId;
    }

}
