/*
 * Holds a training-result summary: start and end levels, a completion count, total training days,
 * a target pace, and the calorie, distance and time totals. It also has a list of
 * SmartPlanMarathonResultObject records. Every field is private and read through a getter only, so
 * unset numbers read as 0 or 0.0 and unset strings or lists as null.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.smartplan;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.smartplan.data.SmartPlanMarathonResultObject;

import app.version.ApiResponse;

import java.util.ArrayList;

// 마라톤 - 트레이닝 결과 조회
public class ResPeldeDexGetTrainingResult extends ApiResponse {

    private int completionCount;
    /**
     * Dates stay strings here, unlike ResPeldeDexGetMyTrainingList, which also offers parsed
     * Date getters.
     */
    private String endDate;
    private int endLevel;
    /**
     * getMarathonrecordList returns this same ArrayList, not a copy, so changes a caller makes
     * alter the response.
     */
    private ArrayList<SmartPlanMarathonResultObject> marathonrecordList;
    private int planGoal;
    private String startDate;
    private int startLevel;
    private double targetPace;
    private int totalTrainingDay;
    /**
     * Calorie and distance are doubles but trainingTime is an int, so time carries no fractional
     * part.
     */
    private double trainingCalorie;
    private double trainingDistance;
    private int trainingTime;

    public int getCompletionCount() {
        return completionCount;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getEndLevel() {
        return endLevel;
    }

    public ArrayList<SmartPlanMarathonResultObject> getMarathonrecordList() {
        return marathonrecordList;
    }

    public int getPlanGoal() {
        return planGoal;
    }

    public String getStartDate() {
        return startDate;
    }

    public int getStartLevel() {
        return startLevel;
    }

    public double getTargetPace() {
        return targetPace;
    }

    public int getTotalTrainingDay() {
        return totalTrainingDay;
    }

    public double getTrainingCalorie() {
        return trainingCalorie;
    }

    public double getTrainingDistance() {
        return trainingDistance;
    }

    public int getTrainingTime() {
        return trainingTime;
    }
}
