/*
 * Holds the settings of a saved plan: profile numbers, target pace, time and count, and start, end
 * and creation dates as strings. It also has a goal code, a Boolean flag list and a list of
 * SmartPlanObject entries. There are no setters or defaults, so missing values read as 0, 0.0 or
 * null. Each getter returns the stored reference, and the two ArrayLists are shared with callers.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.smartplan;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.smartplan.data.SmartPlanObject;

import app.version.ApiResponse;

import java.util.ArrayList;

// 마라톤 플랜 정보 조회
public class ResPeldeDexGetMyPlanInfo extends ApiResponse {

    /**
     * This reads an existing plan. Compared with the create response it adds planCreateDate and
     * planGoal and has no peldeDexID.
     */
    private int ageGroup;
    private int avgLevel;
    private String endDate;
    private int gender;
    /**
     * Stays raw text, because nothing in this class parses it into a Date.
     */
    private String planCreateDate;
    private int planGoal;
    private ArrayList<SmartPlanObject> planList;
    private String startDate;
    private int targetCount;
    /**
     * targetPace is a double and targetTime an int. Neither is checked against the other or
     * derived from it here.
     */
    private double targetPace;
    private int targetTime;
    private ArrayList<Boolean> trainingDay;
    private int userLevel;

    public int getAgeGroup() {
        return ageGroup;
    }

    public int getAvgLevel() {
        return avgLevel;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getGender() {
        return gender;
    }

    public String getPlanCreateDate() {
        return planCreateDate;
    }

    public int getPlanGoal() {
        return planGoal;
    }

    /**
     * Callers get the stored list itself, so changing it changes this response.
     */
    public ArrayList<SmartPlanObject> getPlanList() {
        return planList;
    }

    public String getStartDate() {
        return startDate;
    }

    public int getTargetCount() {
        return targetCount;
    }

    public double getTargetPace() {
        return targetPace;
    }

    public int getTargetTime() {
        return targetTime;
    }

    public ArrayList<Boolean> getTrainingDay() {
        return trainingDay;
    }

    public int getUserLevel() {
        return userLevel;
    }
}
