/*
 * Groups three lists: total and monthly RecordTrainingInfo entries, and a list of
 * UnitTrainingTitleANDROID trainings, each public with a getter and setter.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.model.UnitTrainingTitleANDROID;

import java.util.List;

public class ExerciseRecordMonthlyResponse extends BaseResponse {

    /**
     * Total and monthly info share the RecordTrainingInfo type, and nothing here requires either
     * list to be non-null or limits how many entries it holds.
     */
    public List<RecordTrainingInfo> totalTrainingInfo;
    public List<RecordTrainingInfo> monthlyTrainingInfo;
    /**
     * Uses the same element type as the list in ExerciseInfoListResponse, and its getter returns
     * the stored reference.
     */
    public List<UnitTrainingTitleANDROID> trainingList;

    public List<RecordTrainingInfo> getMonthlyTrainingInfo() {
        return monthlyTrainingInfo;
    }

    public List<RecordTrainingInfo> getTotalTrainingInfo() {
        return totalTrainingInfo;
    }

    public List<UnitTrainingTitleANDROID> getTrainingList() {
        return trainingList;
    }

    public void setMonthlyTrainingInfo(List<RecordTrainingInfo> monthlyTrainingInfo) {
        this.monthlyTrainingInfo = monthlyTrainingInfo;
    }

    public void setTotalTrainingInfo(List<RecordTrainingInfo> totalTrainingInfo) {
        this.totalTrainingInfo = totalTrainingInfo;
    }

    public void setTrainingList(List<UnitTrainingTitleANDROID> trainingList) {
        this.trainingList = trainingList;
    }
}
