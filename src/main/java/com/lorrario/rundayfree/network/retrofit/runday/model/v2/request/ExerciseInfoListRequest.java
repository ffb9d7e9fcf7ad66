/*
 * Request with no fields of its own. It forwards context, id, key and sync version to
 * SyncVersionRequest.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class ExerciseInfoListRequest extends SyncVersionRequest {
    public ExerciseInfoListRequest(Context context, String id, String key, String synVersion) {
        super(context, id, key, synVersion);
    }
}
