/*
 * Holds one training day of a plan with its course, day and completion values, target time and
 * pace, and the training date kept as yyyy-MM-dd text that getTrainingDate parses on demand.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.smartplan.data;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DayTrainingObject
{
    private int courseID;

    private int completionFlag;
    private int dayTrainingID;

    private int tday;
    private int targetTime;
    private double targetPace;

    private String trainingDate;

    /**
     * SimpleDateFormat keeps mutable state, so this per-object instance must not be shared by two
     * threads parsing at once.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public int getCompletionFlag() { return completionFlag; }
    public int getCourseID() { return courseID; }
    public int getDayTrainingID() { return dayTrainingID; }
    public String getSTrainingDate() { return trainingDate; }
    public double getTargetPace() { return targetPace; }
    public int getTargetTime() { return targetTime; }
    public int getTday() { return tday; }

    public Date getTrainingDate()
    {
        // Parses on every call, and text that does not match yyyy-MM-dd gives null instead of an
        // exception, so callers must null-check the result.
        try { return dateFormat.parse(trainingDate); } catch (ParseException e) { return null; }
    }
}
