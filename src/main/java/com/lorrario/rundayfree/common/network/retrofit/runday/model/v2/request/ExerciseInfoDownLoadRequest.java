package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

/**
 * setTrainingUID replaces the uid passed to the constructor, so one instance can be pointed at
 * another record.
 */
public class ExerciseInfoDownLoadRequest extends SyncVersionRequest implements SyncImpl {

    long trainingUID;

    public ExerciseInfoDownLoadRequest(Context context, String UUID, String sessionToken, String macAddress, long uid) {
        super(context, UUID, sessionToken, macAddress);
        this.trainingUID = uid;
    }

    public void setTrainingUID(long trainingUID) {
        this.trainingUID = trainingUID;
    }

}
