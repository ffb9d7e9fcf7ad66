/*
 * Holds one week of a training plan: its list of day entries, completed and total training counts,
 * week number, and start and end dates stored as yyyy-MM-dd text. The date getters parse that text
 * on each call, while the getS getters return the raw strings.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.smartplan.data;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class WeekTrainingObject
{
    private ArrayList<DayTrainingObject> dayTrainingList;
    private int weekCompleteCount;

    private String weekEndDate;
    private String weekStartDate;

    private int weekNum;
    private int weekTrainingCount;

    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen by every later
     * caller.
     */
    public ArrayList<DayTrainingObject> getDayTrainingList() { return dayTrainingList; }
    public String getSWeekEndDate() { return weekEndDate; }
    public String getSWeekStartDate() { return weekStartDate; }
    public int getWeekCompleteCount() { return weekCompleteCount; }

    public Date getWeekEndDate()
    {
        // Text that fails to parse gives null, so callers must null-check and can fall back to
        // getSWeekEndDate for the raw string.
        try { return dateFormat.parse(weekEndDate); } catch (ParseException e) { return null; }
    }

    public int getWeekNum() { return weekNum; }

    public Date getWeekStartDate()
    {
        // Same parsing rule as the end date, with getSWeekStartDate giving the raw text.
        try { return dateFormat.parse(weekStartDate); } catch (ParseException e) { return null; }
    }

    public int getWeekTrainingCount() { return weekTrainingCount; }
}
