/*
 * Request for one plan and course that adds public planId and courseId fields to the credentials
 * passed to SyncVersionRequest.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class ChallengeStepupHistoryRequest extends SyncVersionRequest {

    public int planId, courseId;

    public ChallengeStepupHistoryRequest(Context context, String email, String loginSeq, String accessToken, int planId, int courseId) {
        super(context, email, loginSeq, accessToken);
        this.planId = planId;
        this.courseId = courseId;
    }


}
