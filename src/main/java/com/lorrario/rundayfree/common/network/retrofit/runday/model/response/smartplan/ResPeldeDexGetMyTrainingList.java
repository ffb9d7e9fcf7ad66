/*
 * Holds a training-list response. It has counts and progress (trainingCount,
 * trainingCompleteCount, countPerWeek, trainingWeek), two paces for a two-week span, a Boolean
 * flag list and a list of WeekTrainingObject entries. Start and end dates arrive as strings.
 * getStartDate and getEndDate parse them on every call through one formatter kept in the object.
 * getSStartDate and getSEndDate return the raw text unchanged.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.smartplan;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.smartplan.data.WeekTrainingObject;

import app.version.ApiResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

// 마라톤 전체 트레이닝리스트 조회
public class ResPeldeDexGetMyTrainingList extends ApiResponse {

    /**
     * The pattern reads a four-digit year, a month and a day joined by dashes. The result is local
     * midnight of that day in the default time zone. Both Date getters reuse this single instance.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private int countPerWeek;
    private String endDate;
    private int planGoal;
    private int recreateType;
    private String startDate;
    private int trainingCompleteCount;
    private int trainingCount;
    private ArrayList<Boolean> trainingDay;
    private int trainingWeek;
    private double twoWeekResultPace;
    private double twoWeekTargetPace;
    private ArrayList<WeekTrainingObject> weekTrainingList;

    public int getCountPerWeek() {
        return countPerWeek;
    }

    /**
     * Parses on every call and returns a new Date. Text the pattern cannot read throws
     * ParseException, which becomes null here, so callers must check for null. Any trailing
     * characters after a valid date are ignored by parse.
     */
    public Date getEndDate() {
        try {
            return dateFormat.parse(endDate);
        } catch (ParseException e) {
            return null;
        }
    }

    public int getPlanGoal() {
        return planGoal;
    }

    public int getRecreateType() {
        return recreateType;
    }

    /**
     * Returns the unparsed string behind getEndDate, so a caller can keep the exact text.
     */
    public String getSEndDate() {
        return this.endDate;
    }

    public String getSStartDate() {
        return this.startDate;
    }

    /**
     * Follows the same parse-or-null rule as getEndDate, applied to startDate.
     */
    public Date getStartDate() {
        try {
            return dateFormat.parse(startDate);
        } catch (ParseException e) {
            return null;
        }
    }

    public int getTrainingCompleteCount() {
        return trainingCompleteCount;
    }

    public int getTrainingCount() {
        return trainingCount;
    }

    /**
     * Returns the stored list and not a copy. Its elements are boxed Booleans, so a null element
     * would fail when unboxed.
     */
    public ArrayList<Boolean> getTrainingDay() {
        return trainingDay;
    }

    public int getTrainingWeek() {
        return trainingWeek;
    }

    public double getTwoWeekResultPace() {
        return twoWeekResultPace;
    }

    public double getTwoWeekTargetPace() {
        return twoWeekTargetPace;
    }

    /**
     * Callers share this ArrayList with the response, so editing it changes what later callers
     * see.
     */
    public ArrayList<WeekTrainingObject> getWeekTrainingList() {
        return weekTrainingList;
    }
}
