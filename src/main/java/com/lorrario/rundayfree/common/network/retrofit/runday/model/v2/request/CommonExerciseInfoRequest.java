/*
 * Request with no fields of its own, carrying only the credentials given to SyncVersionRequest.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class CommonExerciseInfoRequest extends SyncVersionRequest {

    public CommonExerciseInfoRequest(Context context, String email, String loginSeq, String accessToken) {
        super(context, email, loginSeq, accessToken);
    }

}
