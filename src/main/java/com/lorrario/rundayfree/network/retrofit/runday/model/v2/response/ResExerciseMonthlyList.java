/*
 * Carries one month's training entries along with monthly and all-time accumulated TrainingInfo on
 * top of BaseResponse.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.model.UnitTrainingTitleANDROID;

import java.util.List;

/**
 * <h1>
 * 한달단위의 훈련 목록 받을 때 사용
 * </h1>
 */
public class ResExerciseMonthlyList extends BaseResponse {
    /**
     * The unqualified TrainingInfo resolves to the type in this same package, not the model
     * TrainingInfo used by RecordTrainingInfo, because no import names the latter.
     */
    public TrainingInfo monthlyTrainingInfo;      //한달 누적정보
    public TrainingInfo totalTrainingInfo;       //토탈 누적정보
    /**
     * Null until set; each element is a UnitTrainingTitleANDROID.
     */
    public List<UnitTrainingTitleANDROID> trainingList;

    public TrainingInfo getMonthlyTrainingInfo() {
        return monthlyTrainingInfo;
    }

    public TrainingInfo getTotalTrainingInfo() {
        return totalTrainingInfo;
    }

    public List<UnitTrainingTitleANDROID> getTrainingList() {
        return trainingList;
    }

    public void setMonthlyTrainingInfo(TrainingInfo monthlyTrainingInfo) {
        this.monthlyTrainingInfo = monthlyTrainingInfo;
    }

    public void setTotalTrainingInfo(TrainingInfo totalTrainingInfo) {
        this.totalTrainingInfo = totalTrainingInfo;
    }

    public void setTrainingList(List<UnitTrainingTitleANDROID> trainingList) {
        this.trainingList = trainingList;
    }
}
