/*
 * Pairs a training UID with a memo string on top of the RequestBaseSyncV2 fields; a null or empty
 * memo is stored as is.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class UpdateMemoRequest extends RequestBaseSyncV2 {

    long trainingUID;
    String memo;

    public UpdateMemoRequest(Context context, String LSeq, String AT, long trainingUID, String memo) {
        super(context, LSeq, AT);
        this.trainingUID = trainingUID;
        this.memo = memo;
    }

}
