/*
 * Describes one mission: its id, texts, image, state and join count, a myDistance value with a
 * completion date, the current and maximum distance, and a list of rewards. Each getter returns
 * its field unchanged.
 */
package com.lorrario.rundayfree.network.retrofit.challenge.model.response.greenpeace;

import app.version.ApiResponse;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.RewardObject;

import java.util.Date;
import java.util.List;

public class ResMissionDetail extends ApiResponse {
    int missionID;
    String title;
    String content;
    String imageUrl;
    int missionState;
    int joinCount;
    double myDistance;
    /**
     * Null until assigned, and returned by reference, so a caller that changes the Date changes
     * this response.
     */
    Date completeDate;
    double curDistance;
    double maxDistance;
    /**
     * Uses the common runday RewardObject, not the greenpeace.data RewardObject.
     */
    List<RewardObject> rewards;

    public int getMissionID() {
        return missionID;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getMissionState() {
        return missionState;
    }

    public int getJoinCount() {
        return joinCount;
    }

    public double getMyDistance() {
        return myDistance;
    }

    public Date getCompleteDate() {
        return completeDate;
    }

    public double getCurDistance() {
        return curDistance;
    }

    public double getMaxDistance() {
        return maxDistance;
    }

    public List<RewardObject> getRewards() {
        return rewards;
    }
}
