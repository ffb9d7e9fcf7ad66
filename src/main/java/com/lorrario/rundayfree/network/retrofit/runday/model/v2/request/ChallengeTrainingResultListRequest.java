/*
 * Request that adds nothing to SyncVersionRequest. The constructor only forwards context, ID, data
 * key and sync version.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class ChallengeTrainingResultListRequest extends SyncVersionRequest {

    public ChallengeTrainingResultListRequest(Context context, String ID, String dataKey, String synVersion) {
        super(context, ID, dataKey, synVersion);
    }
}
