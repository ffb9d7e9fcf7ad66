/*
 * Read-only record of one friend's training session: start time, identifiers, duration, distance,
 * calorie, course and plan numbers, title, step count and like state. The class has no constructor
 * or setters, so every field keeps its Java default (null, 0, false) until it is set from outside
 * the class.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.model;

public class RunDayFriendsTrainingInfo {
    String startTime;
    String trainingUID;
    int trainingTime;
    double distance;
    double calorie;
    int courseIndex;
    int planId;
    String title;
    int stepCount;
    /**
     * Read through isLike(). likeCount is stored separately, and nothing in this class keeps the
     * two in step.
     */
    boolean isLike;
    int likeCount;

    public double getCalorie() {
        return calorie;
    }

    public boolean isLike() {
        return isLike;
    }

    public int getCourseIndex() {
        return courseIndex;
    }

    public double getDistance() {
        return distance;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getPlanId() {
        return planId;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getStepCount() {
        return stepCount;
    }

    public String getTitle() {
        return title;
    }

    public int getTrainingTime() {
        return trainingTime;
    }

    public String getTrainingUID() {
        return trainingUID;
    }
}
