/*
 * Wraps one public list of training entries on top of ApiResponse; the getter returns that same
 * list object, or null when it was never set.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.UnitTrainingTitleANDROID;

import app.version.ApiResponse;

import java.util.List;

public class ExerciseInfoListResponse extends ApiResponse {
    public List<UnitTrainingTitleANDROID> trainingList;

    public List<UnitTrainingTitleANDROID> getTrainingList() {
        return trainingList;
    }

    public void setTrainingList(List<UnitTrainingTitleANDROID> trainingList) {
        this.trainingList = trainingList;
    }
}
