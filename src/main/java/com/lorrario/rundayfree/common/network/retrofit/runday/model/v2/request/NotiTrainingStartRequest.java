package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

/**
 * Carries planId on top of the ID, LSeq and AT, while the stop request takes none.
 */
public class NotiTrainingStartRequest extends SyncVersionRequest
{
    int planId;

    public NotiTrainingStartRequest(Context context, String email, String loginSeq, String accessToken, int planId) {
        super(context, email, loginSeq, accessToken);
        this.planId = planId;
    }


}
