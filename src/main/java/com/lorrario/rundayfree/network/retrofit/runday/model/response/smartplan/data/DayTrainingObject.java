/*
 * Holds one day of a training plan as read from a response. Most getters return the stored value
 * unchanged. The date is kept as "yyyy-MM-dd" text: getSTrainingDate returns that text, and
 * getTrainingDate parses it into a Date on every call.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.smartplan.data;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DayTrainingObject {

    private int completionFlag;
    private int courseID;
    private int dayTrainingID;
    private double targetPace;
    private int targetTime;
    private int tday;

    private String trainingDate;        // "yyyy-MM-dd"
    /**
     * This one formatter belongs to this object and is reused by every getTrainingDate call.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public int getCompletionFlag() {
        return completionFlag;
    }

    public int getCourseID() {
        return courseID;
    }

    public int getDayTrainingID() {
        return dayTrainingID;
    }

    public String getSTrainingDate() {
        return trainingDate;
    }

    public double getTargetPace() {
        return targetPace;
    }

    public int getTargetTime() {
        return targetTime;
    }

    public int getTday() {
        return tday;
    }

    public Date getTrainingDate() {

        try {
            return dateFormat.parse(trainingDate);
        } catch (ParseException parseException) {
            // Text that does not match the "yyyy-MM-dd" pattern gives null rather than an
            // exception, so callers must check the result for null.
            return null;
        }

    }

}
