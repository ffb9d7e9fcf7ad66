/*
 * Builds on SyncVersionRequest rather than RequestBaseSyncV2, so it also carries ID, keeps LSeq
 * unchanged and adds a planId.
 */
package com.lorrario.rundayfree.network.volley.request;

import com.lorrario.rundayfree.AppData;

public class NotiTrainingStartRequest extends SyncVersionRequest
{
    int planId;
    public NotiTrainingStartRequest(AppData appData, String ID, String LSeq, String AT, int planId)
    {
        super(appData, ID, LSeq, AT);
        this.planId = planId;
    }
}
