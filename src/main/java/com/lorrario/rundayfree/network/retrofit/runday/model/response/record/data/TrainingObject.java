/*
 * Wraps one list of RunDayFriendsTrainingInfo entries in a public field with a getter and setter;
 * the list stays null until it is assigned.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.record.data;

import com.lorrario.rundayfree.network.retrofit.runday.model.v2.model.RunDayFriendsTrainingInfo;

import java.util.List;

public class TrainingObject {

    public List<RunDayFriendsTrainingInfo> trainingList;


    public List<RunDayFriendsTrainingInfo> getTrainingList() {
        return trainingList;
    }

    public void setTrainingList(List<RunDayFriendsTrainingInfo> trainingList) {
        this.trainingList = trainingList;
    }
}
