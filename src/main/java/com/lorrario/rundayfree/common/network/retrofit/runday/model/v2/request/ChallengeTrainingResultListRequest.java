package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

/**
 * Adds no fields beyond SyncVersionRequest.
 */
public class ChallengeTrainingResultListRequest extends SyncVersionRequest {
    public ChallengeTrainingResultListRequest(Context context, String UUID, String sessionToken, String macAddress) {
        super(context, UUID, sessionToken, macAddress);
    }
}
