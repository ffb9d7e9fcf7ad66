/*
 * Pairs a plan id with the login sequence and AT values stored by RequestBaseSyncV2; the plan id
 * is kept exactly as given.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class RecordCountRequest extends RequestBaseSyncV2 {

    int planId;

    public RecordCountRequest(Context context, String LSeq, String AT, int planId) {
        super(context, LSeq, AT);
        this.planId = planId;
    }

}
