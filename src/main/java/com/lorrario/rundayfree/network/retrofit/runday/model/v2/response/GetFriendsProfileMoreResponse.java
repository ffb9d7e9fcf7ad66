/*
 * Wraps a further list of RunDayFriendsTrainingInfo, the same element type that
 * GetFriendsProfileResponse carries in its trainingList.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.model.RunDayFriendsTrainingInfo;

import java.util.List;

public class GetFriendsProfileMoreResponse extends BaseResponse {
    /**
     * Null until set, so an empty list and an unset one stay distinct.
     */
    public List<RunDayFriendsTrainingInfo> trainingList;

    public List<RunDayFriendsTrainingInfo> getTrainingList() {
        return trainingList;
    }

    public void setTrainingList(List<RunDayFriendsTrainingInfo> trainingList) {
        this.trainingList = trainingList;
    }
}
