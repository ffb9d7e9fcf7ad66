/*
 * Carries the UIDs of trainings to delete over SyncVersionRequest; the list is kept by reference,
 * not copied, so changes the caller makes later show up here.
 */
package com.lorrario.rundayfree.network.volley.request;

import com.lorrario.rundayfree.AppData;

import java.util.List;

public class ExerciseInfoListDeleteRequest extends SyncVersionRequest {
    private List<Long> deleteTrainingUIDList;


    public ExerciseInfoListDeleteRequest(AppData appData, String UUTC, String SyncVers, String Network, List<Long> deleteTrainingUIDList) {
        super(appData, UUTC, SyncVers, Network);
        this.deleteTrainingUIDList = deleteTrainingUIDList;
    }

    /**
     * Setter
     */
    public void setDeleteTrainingUIDList(List<Long> deleteTrainingUIDList) {
        // Replaces the whole list reference, and a null list is accepted as it is.
        this.deleteTrainingUIDList = deleteTrainingUIDList;
    }
}
