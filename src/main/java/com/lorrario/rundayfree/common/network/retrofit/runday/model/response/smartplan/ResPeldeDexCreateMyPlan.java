/*
 * Holds a plan-creation response: age group, gender and levels, target pace, time and count, start
 * and end date strings, a list of SmartPlanObject entries and a list of Boolean flags. Every field
 * is private and read only through its getter. Nothing in the class assigns the fields, so any
 * value left unset reads as 0, 0.0 or null.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.smartplan;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.smartplan.data.SmartPlanObject;

import app.version.ApiResponse;

import java.util.ArrayList;

// 마라톤 플랜 생성
public class ResPeldeDexCreateMyPlan extends ApiResponse {

    /**
     * Most fields match ResPeldeDexGetMyPlanInfo. This response has peldeDexID instead
     * of planCreateDate and planGoal.
     */
    private int ageGroup;
    private int avgLevel;
    /**
     * Start and end dates stay raw strings here. Unlike ResPeldeDexGetMyTrainingList, no Date
     * getters are offered.
     */
    private String endDate;
    private int gender;
    private ArrayList<SmartPlanObject> planList;
    /**
     * ResPeldeDexCheckMyPlan tests its field of the same name against zero to mean no plan. No
     * such check is made here.
     */
    private int peldeDexID;
    private String startDate;
    private int targetCount;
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

    /**
     * Returns the stored ArrayList itself, not a copy, so any edit a caller makes changes this
     * response.
     */
    public ArrayList<SmartPlanObject> getPlanList() {
        return planList;
    }

    public int getPeldeDexID() {
        return peldeDexID;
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

    /**
     * Also the stored list. Its Boolean elements may be null, so unboxing them needs a check.
     */
    public ArrayList<Boolean> getTrainingDay() {
        return trainingDay;
    }

    public int getUserLevel() {
        return userLevel;
    }
}
