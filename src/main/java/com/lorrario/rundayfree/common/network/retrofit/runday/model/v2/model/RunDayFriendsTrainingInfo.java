/*
 * Read-only holder for one training record of a friend: identifier, title, calorie, distance, like
 * count and like state, training time, step count, plan id, course index and start time as text.
 * Fields are package-private with no setters, so code outside this package can only read them.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model;

public class RunDayFriendsTrainingInfo {
    String trainingUID;
    String title;
    double calorie;
    double distance;
    int likeCount;
    int trainingTime;
    int stepCount;

    public String getTrainingUID() {
        return trainingUID;
    }

    public String getTitle() {
        return title;
    }

    public double getCalorie() {
        return calorie;
    }

    public double getDistance() {
        return distance;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getTrainingTime() {
        return trainingTime;
    }

    public boolean isLike() {
        return isLike;
    }

    boolean isLike;

    int planId, courseIndex;

    public int getPlanId() {
        return planId;
    }

    public int getCourseIndex() {
        return courseIndex;
    }

    String startTime;

    public String getStartTime() {
        return startTime;
    }

    public int getStepCount() {
        return stepCount;
    }
}
