/*
 * Takes only the email, login sequence and token; unlike NotiTrainingStartRequest, it adds no
 * planId.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class NotiTrainingStopRequest extends SyncVersionRequest
{
    public NotiTrainingStopRequest(Context context, String email, String loginSeq, String accessToken) {
        super(context, email, loginSeq, accessToken);
    }

}
