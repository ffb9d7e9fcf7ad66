/*
 * Wraps one list of RunDayFriendsTrainingInfo entries. The setter stores the caller's list as
 * given, and the getter hands back that same list, so both sides share it.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.record.data;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.RunDayFriendsTrainingInfo;

import java.util.List;

public class TrainingObject {

    public List<RunDayFriendsTrainingInfo> trainingList; // 개별 운동정보

    public List<RunDayFriendsTrainingInfo> getTrainingList() {
        return trainingList;
    }

    public void setTrainingList(List<RunDayFriendsTrainingInfo> trainingList) {
        this.trainingList = trainingList;
    }
}
