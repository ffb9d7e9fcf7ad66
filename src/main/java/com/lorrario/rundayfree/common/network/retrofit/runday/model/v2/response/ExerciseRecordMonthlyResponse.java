/*
 * Carries three public lists: training entries, plus two lists of RecordTrainingInfo that the
 * field names split into monthly and total. RecordTrainingInfo is used by simple name with no
 * import, so it must resolve from this same package.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.UnitTrainingTitleANDROID;

import app.version.ApiResponse;

import java.util.List;

public class ExerciseRecordMonthlyResponse extends ApiResponse {
    public List<UnitTrainingTitleANDROID> trainingList;
    public List<RecordTrainingInfo> monthlyTrainingInfo;
    public List<RecordTrainingInfo> totalTrainingInfo;

    public List<UnitTrainingTitleANDROID> getTrainingList() {
        return trainingList;
    }

    /**
     * The two RecordTrainingInfo lists are independent; nothing here checks that the totals cover
     * the monthly entries or that either list is non-null.
     */
    public List<RecordTrainingInfo> getMonthlyTrainingInfo() {
        return monthlyTrainingInfo;
    }

    public List<RecordTrainingInfo> getTotalTrainingInfo() {
        return totalTrainingInfo;
    }

    public void setTrainingList(List<UnitTrainingTitleANDROID> trainingList) {
        this.trainingList = trainingList;
    }

    public void setMonthlyTrainingInfo(List<RecordTrainingInfo> monthlyTrainingInfo) {
        this.monthlyTrainingInfo = monthlyTrainingInfo;
    }

    public void setTotalTrainingInfo(List<RecordTrainingInfo> totalTrainingInfo) {
        this.totalTrainingInfo = totalTrainingInfo;
    }
}
