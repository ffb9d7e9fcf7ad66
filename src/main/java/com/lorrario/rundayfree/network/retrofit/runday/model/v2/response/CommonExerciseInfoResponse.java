/*
 * Carries four exercise totals, for calorie, distance, time and training count, each in a public
 * field with a getter and setter.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.network.BaseResponse;

public class CommonExerciseInfoResponse extends BaseResponse {
    /**
     * Calorie and distance are doubles while time and count are ints, so callers must not assume
     * one numeric type; this class fixes no units.
     */
    public double totalCalorie;
    public double totalDistance;
    public int totalTime;
    public int totalTrainingCount;

    public double getTotalCalorie() {
        return totalCalorie;
    }

    public double getTotalDistance() {
        return totalDistance;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public int getTotalTrainingCount() {
        return totalTrainingCount;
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

    public void setTotalTrainingCount(int totalTrainingCount) {
        this.totalTrainingCount = totalTrainingCount;
    }
}
