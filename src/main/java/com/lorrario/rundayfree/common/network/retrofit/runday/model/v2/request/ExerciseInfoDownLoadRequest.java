/*
 * Download request for one training: the uid argument becomes trainingUID, which setTrainingUID
 * can later replace so the same instance points at another training.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class ExerciseInfoDownLoadRequest extends SyncVersionRequest implements SyncImpl {

    long trainingUID;

    public ExerciseInfoDownLoadRequest(Context context, String email, String loginSeq, String accessToken, long uid) {
        super(context, email, loginSeq, accessToken);
        this.trainingUID = uid;
    }

    public void setTrainingUID(long trainingUID) {
        this.trainingUID = trainingUID;
    }

}
