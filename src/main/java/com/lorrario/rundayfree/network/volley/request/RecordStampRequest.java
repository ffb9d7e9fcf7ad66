/*
 * Carries a planId alongside the base fields. An empty LSeq passed in is stored as "0" by
 * RequestBaseSyncV2.
 */
package com.lorrario.rundayfree.network.volley.request;

import com.lorrario.rundayfree.AppData;

public class RecordStampRequest extends RequestBaseSyncV2
{
    int planId;
    public RecordStampRequest(AppData appData, String LSeq, String AT, int planId)
    {
        super(appData, LSeq, AT);
        this.planId = planId;
    }
}
