/*
 * Holds the result of creating a smart plan: the new plan's peldeDexID, its start and end dates as
 * raw strings, the targets, the user's age group, gender and levels, the plan entries and the
 * per-day training flags. Each getter returns its field as stored. The two lists are therefore
 * handed out by reference, and a caller's changes to them show up for every other holder of this
 * response.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.smartplan;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.smartplan.data.SmartPlanObject;

import java.util.ArrayList;

public class ResPeldeDexCreateMyPlan extends BaseResponse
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

    public ArrayList<SmartPlanObject> getPlanList()
    {
        return planList;
    }

    public int getPeldeDexID()
    {
        return peldeDexID;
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
     * The elements are boxed Booleans, so a null entry throws NullPointerException when it is
     * unboxed into a boolean.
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

    // 스마트플랜ID
    private int peldeDexID;

    // 목표 횟수, 시간, 페이스
    private int targetCount;
    private int targetTime;
    private double targetPace;

    private int userLevel;

    private ArrayList<Boolean> trainingDay;
}
