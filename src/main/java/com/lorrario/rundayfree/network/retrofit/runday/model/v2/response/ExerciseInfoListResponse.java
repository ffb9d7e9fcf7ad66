/*
 * Wraps a list of UnitTrainingTitleANDROID entries in trainingList, a public field with a getter
 * and setter. The list is null until assigned, and the getter returns the stored list itself.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.model.UnitTrainingTitleANDROID;

import java.util.List;

public class ExerciseInfoListResponse extends BaseResponse {
    public List<UnitTrainingTitleANDROID> trainingList;

    public List<UnitTrainingTitleANDROID> getTrainingList() {
        return trainingList;
    }

    public void setTrainingList(List<UnitTrainingTitleANDROID> trainingList) {
        this.trainingList = trainingList;
    }
}
