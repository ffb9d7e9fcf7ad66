/*
 * Extends the calendar to mark days on which an exercise started, drawn with the icon_complete
 * stamp by a running-calendar adapter.
 */
package com.lorrario.rundayfree.ui.main.record.calendar.view.component;

import android.content.Context;
import android.util.AttributeSet;

import com.lorrario.rundayfree.db.table.Exercise;

import calendaradapter.CalendarAdapter;
import calendaradapter.RunningCalendarAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CalendarRView extends CalendarView {

    /**
     * Keys are the day formatted as an eight-digit yyyyMMdd integer, so the time of day is
     * ignored. Several exercises on one day share one key, and the last one's start time is kept.
     */
    HashMap<Integer, Date> runningDays;
    SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");

    public CalendarRView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected CalendarAdapter createAdapter() {
        return new RunningCalendarAdapter(context, days, selectedDate, getStampImgResId());
    }

    @Override
    protected boolean isRunningDay(Date date) {
        if (runningDays != null) {
            // Stays false until setRunningDay runs, which also covers calls made while the base
            // constructor renders the first month.
            return runningDays.containsKey(Integer.parseInt(dayFormat.format(date)));

        } else {
            return false;
        }
    }


    @Override
    protected int getStampImgResId() {
        return getResources().getIdentifier("icon_complete", "drawable", context.getPackageName());
    }

    public void setRunningDay(List<Exercise> exercises) {
        runningDays = new HashMap<Integer, Date>();
        if (exercises != null) {
            for (Exercise exercise : exercises) {
                runningDays.put(Integer.parseInt(dayFormat.format(exercise.getStartTime())), exercise.getStartTime());
            }
        }
        refresh();
    }
}
