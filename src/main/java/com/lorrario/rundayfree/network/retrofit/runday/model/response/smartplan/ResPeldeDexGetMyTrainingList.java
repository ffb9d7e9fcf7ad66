/*
 * Carries a plan's training schedule and progress: the count per week, completed against total
 * trainings, the current week, the two-week target and result paces, the per-day training flags
 * and the weekly training entries. The start and end dates arrive as strings and can be read in
 * two ways. getSStartDate and getSEndDate return the raw text, while getStartDate and getEndDate
 * parse it with the shared yyyy-MM-dd formatter.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.smartplan;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.smartplan.data.WeekTrainingObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ResPeldeDexGetMyTrainingList extends BaseResponse
{
    private int countPerWeek;
    private String endDate;
    private String startDate;

    private int recreateType;
    private int planGoal;

    private int trainingCompleteCount;
    private int trainingCount;
    private int trainingWeek;
    private double twoWeekResultPace;
    private double twoWeekTargetPace;

    private ArrayList<Boolean> trainingDay;
    private ArrayList<WeekTrainingObject> weekTrainingList;

    /**
     * Both date getters share this one formatter. Because it is built from a pattern alone, it
     * uses the default locale and time zone, so a parsed Date marks local midnight of that day.
     * Parsing is lenient by default, so an out-of-range month or day rolls over instead of
     * failing.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public int getCountPerWeek()
    {
        return countPerWeek;
    }

    public Date getEndDate()
    {
        try
        {
            // A string that does not begin with a date in this pattern makes parse throw
            // ParseException. The exception is swallowed here, so callers get null instead of an
            // error.
            return dateFormat.parse(endDate);
        }
        catch (ParseException e)
        {
            return null;
        }
    }

    public int getPlanGoal()
    {
        return planGoal;
    }

    public int getRecreateType()
    {
        return recreateType;
    }

    public String getSEndDate()
    {
        return endDate;
    }

    public String getSStartDate()
    {
        return startDate;
    }

    public Date getStartDate()
    {
        try
        {
            // Same parsing and null-on-failure handling as getEndDate, applied to startDate.
            return dateFormat.parse(startDate);
        }
        catch (ParseException e)
        {
            return null;
        }
    }

    public int getTrainingCompleteCount()
    {
        return trainingCompleteCount;
    }

    public int getTrainingCount()
    {
        return trainingCount;
    }

    public ArrayList<Boolean> getTrainingDay()
    {
        return trainingDay;
    }

    public int getTrainingWeek()
    {
        return trainingWeek;
    }

    public double getTwoWeekResultPace()
    {
        return twoWeekResultPace;
    }

    public double getTwoWeekTargetPace()
    {
        return twoWeekTargetPace;
    }

    public ArrayList<WeekTrainingObject> getWeekTrainingList()
    {
        return weekTrainingList;
    }
}
