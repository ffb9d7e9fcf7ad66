/*
 * Request keyed by plan id and course id, both stored in public fields after the four common
 * values go to SyncVersionRequest.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class ChallengeStepupHistoryRequest extends SyncVersionRequest {
    public int planId;
    public int courseId;

    public ChallengeStepupHistoryRequest(Context context, String id, String dataKey, String synVersion, int planId, int courseId) {
        super(context, id, dataKey, synVersion);
        this.planId = planId;
        this.courseId = courseId;
    }
}
