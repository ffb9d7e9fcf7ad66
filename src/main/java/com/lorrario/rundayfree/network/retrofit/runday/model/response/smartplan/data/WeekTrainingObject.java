/*
 * Holds one week of a training plan: its day entries, completion and training counts, week number,
 * and start and end dates. The dates are kept as "yyyy-MM-dd" text and each has two getters: the
 * S-prefixed one returns the raw text, and the other parses it into a Date with the object's own
 * formatter.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.smartplan.data;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class WeekTrainingObject {

    /**
     * Each entry is a DayTrainingObject. The getter returns this same list, so a caller's changes
     * to it show in this object.
     */
    private ArrayList<DayTrainingObject> dayTrainingList;
    private int weekCompleteCount;
    private String weekEndDate;         // "yyyy-MM-dd"
    private String weekStartDate;       // "yyyy-MM-dd"
    private int weekNum;
    private int weekTrainingCount;

    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public ArrayList<DayTrainingObject> getDayTrainingList() {
        return dayTrainingList;
    }

    public String getSWeekEndDate() {
        return weekEndDate;
    }

    public String getSWeekStartDate() {
        return weekStartDate;
    }

    public int getWeekCompleteCount() {
        return weekCompleteCount;
    }

    public Date getWeekEndDate() {

        try {
            return dateFormat.parse(weekEndDate);
        } catch (ParseException parseException) {
            // Unparseable end-date text yields null instead of throwing; getWeekStartDate handles
            // start-date text the same way.
            return null;
        }

    }

    public int getWeekNum() {
        return weekNum;
    }

    public Date getWeekStartDate() {

        try {
            return dateFormat.parse(weekStartDate);
        } catch (ParseException parseException) {
            return null;
        }

    }

    public int getWeekTrainingCount() {
        return weekTrainingCount;
    }

}
