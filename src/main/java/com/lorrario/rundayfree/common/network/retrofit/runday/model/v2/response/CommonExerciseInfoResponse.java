/*
 * Holds four cumulative totals on top of ApiResponse, two as double and two as int, each public
 * with a matching getter and setter.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response;

import app.version.ApiResponse;

public class CommonExerciseInfoResponse extends ApiResponse {
    // 누적 운동(러닝) 칼로리
    public double totalCalorie;
    // 누적 운동(러닝) 거리(㎞)
    public double totalDistance;
    // 누적 운동(러닝) 시간 (초)
    public int totalTime;
    // 누적 운동(러닝) 회차
    public int totalTrainingCount;

    public double getTotalCalorie() {
        return totalCalorie;
    }

    public double getTotalDistance() {
        return totalDistance;
    }

    /**
     * An int of whole seconds: 5400 reads as 1 hour 30 minutes, and the int range covers about 68
     * years.
     */
    public int getTotalTime() {
        return totalTime;
    }

    /**
     * A plain count stored as given; nothing here ties it to the other totals or checks that it is
     * non-negative.
     */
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
