/*
 * Delete request for several trainings at once, carrying a list of training UIDs with the
 * credentials. The list reference is kept as given, so changes to the caller's list show here
 * until setDeleteTrainingUIDList replaces it.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

import java.util.List;

public class ExerciseInfoListDeleteRequest extends SyncVersionRequest {

    private List<Long> deleteTrainingUIDList;

    public ExerciseInfoListDeleteRequest(Context context, String email, String loginSeq, String accessToken, List<Long> deleteTrainingUIDList) {
        super(context, email, loginSeq, accessToken);
        this.deleteTrainingUIDList = deleteTrainingUIDList;
    }

    public void setDeleteTrainingUIDList(List<Long> deleteTrainingUIDList) {
        this.deleteTrainingUIDList = deleteTrainingUIDList;
    }

}
