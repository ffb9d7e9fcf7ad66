/*
 * Names one training by trainingUID on top of SyncVersionRequest and declares SyncImpl. The UID is
 * set at construction and can be replaced later, so the same object can point at another training.
 */
package com.lorrario.rundayfree.network.volley.request;

import com.lorrario.rundayfree.AppData;

public class ExerciseInfoDownLoadRequest
        extends SyncVersionRequest implements SyncImpl {
    long trainingUID;

    public ExerciseInfoDownLoadRequest(AppData appData, String UUTC, String SyncVers, String Network, long trainingUID) {
        super(appData, UUTC, SyncVers, Network);
        this.trainingUID = trainingUID;
    }

    /**
     * Setter
     */
    public void setTrainingUID(long trainingUID) {
        this.trainingUID = trainingUID;
    }
}
