/*
 * Attaches a memo string to a trainingUID; the memo is stored as given, even when it is null or
 * empty.
 */
package com.lorrario.rundayfree.network.volley.request;

import com.lorrario.rundayfree.AppData;

public class UpdateMemoRequest extends RequestBaseSyncV2
{
    long trainingUID;
    String memo;
    public UpdateMemoRequest(AppData appData, String LSeq, String AT, long trainingUID, String memo)
    {
        super(appData, LSeq, AT);
        this.trainingUID = trainingUID;
        this.memo = memo;
    }
}
