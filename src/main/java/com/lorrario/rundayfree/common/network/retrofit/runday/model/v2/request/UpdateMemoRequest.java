/*
 * Attaches a memo string to the training with the given trainingUID; the memo is stored exactly as
 * passed, including null.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class UpdateMemoRequest extends RequestBaseSyncV2
{
    long trainingUID;
    String memo;

    public UpdateMemoRequest(Context mContext, String LSeq, String AT, long trainingUID, String memo)
    {
        super(mContext, LSeq, AT);
        this.trainingUID = trainingUID;
        this.memo = memo;
    }
}
