/*
 * Describes an existing smart plan for display: its period, the count, time and pace targets, the
 * goal, the user's age group, gender and levels, the plan entries and which days are training
 * days. Every getter returns its field unchanged, with no conversion or validation.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.smartplan;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.smartplan.data.SmartPlanObject;

import java.util.ArrayList;

/**
 * Same shape as ResPeldeDexCreateMyPlan, without peldeDexID and with planCreateDate and
 * planGoal. The dates stay as raw strings here.
 */
public class ResPeldeDexGetMyPlanInfo extends BaseResponse
{
    public int getAgeGroup()
    {
        return ageGroup;
    }

    public int getAvgLevel()
    {
        return avgLevel;
    }

    public String getEndDate()
    {
        return endDate;
    }

    public int getGender()
    {
        return gender;
    }

    public String getPlanCreateDate()
    {
        return planCreateDate;
    }

    /**
     * planGoal is a plain int code, and this class defines no constants for it, so the caller has
     * to know what each value means.
     */
    public int getPlanGoal()
    {
        return planGoal;
    }

    /**
     * Returns the stored list itself, not a copy. If the field was never assigned, it stays null
     * because no default list is created.
     */
    public ArrayList<SmartPlanObject> getPlanList()
    {
        return planList;
    }

    public String getStartDate()
    {
        return startDate;
    }

    public int getTargetCount()
    {
        return targetCount;
    }

    public double getTargetPace()
    {
        return targetPace;
    }

    public int getTargetTime()
    {
        return targetTime;
    }

    /**
     * Each entry is a boxed Boolean, so unboxing a null element into a boolean throws
     * NullPointerException.
     */
    public ArrayList<Boolean> getTrainingDay()
    {
        return trainingDay;
    }

    public int getUserLevel()
    {
        return userLevel;
    }

    // 나이, avgLevel
    private int ageGroup;
    private int avgLevel;

    // 훈련 기간 시작, 끝
    private String startDate;
    private String endDate;

    private int gender;

    // 스마트플랜 리스트
    private ArrayList<SmartPlanObject> planList;

    // 플랜 생성한 날짜
    private String planCreateDate;

    // 목표 횟수, 시간, 페이스
    private int targetCount;
    private int targetTime;
    private double targetPace;

    private int userLevel;

    private ArrayList<Boolean> trainingDay;

    // 목적
    private int planGoal;
}
