/*
 * Request for one training by trainingUID, which the constructor sets and setTrainingUID can later
 * replace. The class is also typed as SyncImpl.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class ExerciseInfoDownLoadRequest extends SyncVersionRequest implements SyncImpl {
    long trainingUID;

    public ExerciseInfoDownLoadRequest(Context context, String ID, String dataKey, String synVersion, long trainingUID) {
        super(context, ID, dataKey, synVersion);
        this.trainingUID = trainingUID;
    }

    public void setTrainingUID(long trainingUID) {
        this.trainingUID = trainingUID;
    }
}
