/*
 * Summarizes a plan's results: the start and end dates as raw strings, the level at each end, the
 * completion count against the total training days, the accumulated time, distance and calories,
 * the target pace, the plan goal and a list of marathon records.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.smartplan;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.smartplan.data.SmartPlanMarathonResultObject;

import java.util.ArrayList;

public class ResPeldeDexGetTrainingResult extends BaseResponse
{
    /**
     * completionCount and totalTrainingDay are stored separately, and no ratio is computed here.
     * For example, 12 of 24 becomes 0.5 only if the caller divides, and a zero total must be
     * guarded against first.
     */
    public int getCompletionCount()
    {
        return completionCount;
    }

    public String getEndDate()
    {
        return endDate;
    }

    public int getEndLevel()
    {
        return endLevel;
    }

    /**
     * Returns the field directly, so it is null when no records were assigned, and a caller's
     * edits change this response.
     */
    public ArrayList<SmartPlanMarathonResultObject> getMarathonrecordList()
    {
        return marathonrecordList;
    }

    public int getPlanGoal()
    {
        return planGoal;
    }

    public String getStartDate()
    {
        return startDate;
    }

    public int getStartLevel()
    {
        return startLevel;
    }

    public double getTargetPace()
    {
        return targetPace;
    }

    public int getTotalTrainingDay()
    {
        return totalTrainingDay;
    }

    public double getTrainingCalorie()
    {
        return trainingCalorie;
    }

    public double getTrainingDistance()
    {
        return trainingDistance;
    }

    public int getTrainingTime()
    {
        return trainingTime;
    }

    private int completionCount;
    private String endDate;
    private int endLevel;
    private ArrayList<SmartPlanMarathonResultObject> marathonrecordList;
    private int planGoal;
    private String startDate;
    private int startLevel;
    private double targetPace;
    private int totalTrainingDay;
    private double trainingCalorie;
    private double trainingDistance;
    private int trainingTime;
}
