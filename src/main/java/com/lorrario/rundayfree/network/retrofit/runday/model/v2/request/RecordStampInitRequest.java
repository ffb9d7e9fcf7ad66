/*
 * Has the same shape as RecordCountRequest: a plan id plus the login sequence and AT values
 * handled by RequestBaseSyncV2.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class RecordStampInitRequest extends RequestBaseSyncV2 {

    int planId;

    public RecordStampInitRequest(Context context, String LSeq, String AT, int planId) {
        super(context, LSeq, AT);
        this.planId = planId;
    }

}
