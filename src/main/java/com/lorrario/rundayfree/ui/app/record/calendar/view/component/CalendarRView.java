/*
 * Adds completion stamps to the month calendar. setRunningDay turns a list of exercises into a map
 * of day keys and redraws. The base class calls hasStamp for each grid cell while filling days,
 * and it reports whether that cell's day is in the map.
 */
package com.lorrario.rundayfree.ui.app.record.calendar.view.component;

import android.content.Context;
import android.util.AttributeSet;

import com.lorrario.rundayfree.common.db.table.Exercise;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import calendar.CalendarAdapter;
import calendar.TodayCalendarAdapter;

public class CalendarRView extends CalendarView {

    /**
     * Keyed by the day formatted as yyyyMMdd and parsed to an int. Several exercises on one day
     * share one entry, and the later one in the list replaces the earlier.
     */
    HashMap<Integer, Date> runningDays;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

    public CalendarRView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected CalendarAdapter createAdapter() {
        return new TodayCalendarAdapter(context, days, selectedDate, getStampImgResId());
    }

    @Override
    protected boolean hasStamp(Date day) {
        // The base constructor fills the grid before this class's fields are initialized. At that
        // point runningDays is still null, and this check keeps dateFormat from being used before
        // it is set.
        if(runningDays != null) {
            return runningDays.containsKey(Integer.parseInt(dateFormat.format(day)));
        }

        return false;
    }

    @Override
    protected int getStampImgResId() {
        return getResources().getIdentifier("icon_complete", "drawable", context.getPackageName());
    }

    public void setRunningDay(final List<Exercise> exercises) {
        // Each call starts a new map that replaces earlier stamps, and a null list clears them all
        // before refresh redraws.
        runningDays = new HashMap<>();
        if(exercises != null) {
            for (Exercise e : exercises) {
                runningDays.put(Integer.parseInt(dateFormat.format(e.getStartTime())), e.getStartTime());
            }
        }

        refresh();
    }
}
