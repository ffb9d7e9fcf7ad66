/*
 * Request carrying a list of training UIDs to delete. Both the constructor and
 * setDeleteTrainingUIDList store the list by reference, so edits made to it after the call show in
 * the request.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

import java.util.List;

public class ExerciseInfoListDeleteRequest extends SyncVersionRequest {
    private List<Long> deleteTrainingUIDList;

    public ExerciseInfoListDeleteRequest(Context context, String id, String dataKey, String synVersion, List<Long> deleteTrainingUIDList) {
        super(context, id, dataKey, synVersion);
        this.deleteTrainingUIDList = deleteTrainingUIDList;
    }

    public void setDeleteTrainingUIDList(List<Long> deleteTrainingUIDList) {
        this.deleteTrainingUIDList = deleteTrainingUIDList;
    }
}
