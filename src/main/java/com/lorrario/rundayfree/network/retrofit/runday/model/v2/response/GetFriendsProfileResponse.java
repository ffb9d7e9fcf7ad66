/*
 * Holds a friend's profile: email, nickname, an openFlag int, running totals and a list of
 * training entries. The totals mix types: calorie and distance are doubles but time is an int, so
 * arithmetic that combines them widens to double.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.model.RunDayFriendsTrainingInfo;

import java.util.List;

public class GetFriendsProfileResponse extends BaseResponse {
    public String email;
    public String nickname;
    /**
     * A plain int with no named constants here; its allowed values are not defined in this class.
     */
    public int openFlag;
    public double totalCalorie;
    public double totalDistance;
    /**
     * An int, so fractional time cannot be held; it reads 0 when unset.
     */
    public int totalTime;
    /**
     * Same element type as GetFriendsProfileMoreResponse.trainingList.
     */
    public List<RunDayFriendsTrainingInfo> trainingList;

    public String getEmail() {
        return email;
    }

    public String getNickname() {
        return nickname;
    }

    public int getOpenFlag() {
        return openFlag;
    }

    public double getTotalCalorie() {
        return totalCalorie;
    }

    public double getTotalDistance() {
        return totalDistance;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public List<RunDayFriendsTrainingInfo> getTrainingList() {
        return trainingList;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOpenFlag(int openFlag) {
        this.openFlag = openFlag;
    }

    public void setTotalCalorie(double totalCalorie) {
        this.totalCalorie = totalCalorie;
    }

    public void setTotalDistance(double totalDistance) {
        this.totalDistance = totalDistance;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public void setTrainingList(List<RunDayFriendsTrainingInfo> trainingList) {
        this.trainingList = trainingList;
    }
}
