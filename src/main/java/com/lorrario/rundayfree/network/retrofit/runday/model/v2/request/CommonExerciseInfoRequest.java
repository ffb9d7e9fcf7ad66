/*
 * Request that only forwards context, user id, data key and sync version to SyncVersionRequest and
 * adds no fields.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class CommonExerciseInfoRequest extends SyncVersionRequest {

    public CommonExerciseInfoRequest(Context context, String userId, String dataKey, String synVersion) {
        super(context, userId, dataKey, synVersion);
    }
}
