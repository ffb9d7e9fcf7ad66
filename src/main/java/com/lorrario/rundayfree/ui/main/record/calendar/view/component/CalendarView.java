/*
 * Draws a month calendar as a grid of 42 day cells, with previous and next month buttons, a title
 * and a selected date. thisMonthCalendar holds the shown month. The buttons and clicks on
 * outside-month days step it by one month, and renderMonth then rebuilds days and a fresh adapter
 * from it. Subclasses supply running-day flags, the stamp image and the adapter through the
 * protected hooks.
 */
package com.lorrario.rundayfree.ui.main.record.calendar.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrario.rundayfree.R;

import calendaradapter.CalendarAdapter;
import calendarlistener.CalendarChangeListener;
import calendarmodel.CalendarDay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

class CalendarView extends FrameLayout {

    protected Context context;
    protected ArrayList<CalendarDay> days;
    protected Date selectedDate;

    CalendarAdapter adapter;
    TextView titleText;
    ImageView nextButton;
    ImageView previousButton;
    LinearLayout calendarLayout;
    GridView calendarGrid;
    Calendar thisMonthCalendar;

    /**
     * Gates the two month buttons and day clicks; it is set through setClickEnable.
     */
    boolean clickEnabled;
    CalendarChangeListener calendarListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context){
        this.context = context;
        clickEnabled = true;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.calendar_view, this, false);
        addView(view);

        titleText = (TextView) findViewById(R.id.tv_calendar_title);
        calendarLayout = (LinearLayout) findViewById(R.id.ll_calendar);
        calendarGrid = (GridView) findViewById(R.id.gv_calendar);
        previousButton = (ImageView) findViewById(R.id.btn_previous_calendar);
        // The listener receives the live thisMonthCalendar before the grid is rebuilt, so any
        // change it makes to that object also changes the month rendered next.
        previousButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!clickEnabled) {
                    return;
                }

                thisMonthCalendar.add(Calendar.MONTH, -1);

                if (calendarListener != null) {
                    calendarListener.onMonthChanged(thisMonthCalendar);
                }

                renderMonth(thisMonthCalendar.getTime());
            }
        });

        nextButton = (ImageView) findViewById(R.id.btn_next_calendar);
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!clickEnabled) {
                    return;
                }

                thisMonthCalendar.add(Calendar.MONTH, 1);
                if (calendarListener != null) {
                    calendarListener.onMonthChanged(thisMonthCalendar);
                }

                renderMonth(thisMonthCalendar.getTime());
            }
        });

        calendarGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!clickEnabled) {
                    return;
                }

                CalendarDay calendarDay = (CalendarDay) view.getTag();
                if(!calendarDay.isInMonth()) { // a day outside the shown month moves the calendar to that month
                    Calendar todayCalendar = Calendar.getInstance();
                    Calendar selectedCalendar = Calendar.getInstance();
                    todayCalendar.setTime(thisMonthCalendar.getTime());
                    selectedCalendar.setTime(calendarDay.getDate());

                    // The shown month is compared here, not selectedDate. Same or later month
                    // moves forward one month, earlier moves back one. The step is always a single
                    // month.
                    if(selectedCalendar.get(selectedCalendar.YEAR) > todayCalendar.get(todayCalendar.YEAR)
                            || (selectedCalendar.get(selectedCalendar.YEAR) == todayCalendar.get(todayCalendar.YEAR)
                            && selectedCalendar.get(selectedCalendar.MONTH) >= todayCalendar.get(todayCalendar.MONTH))) {
                        thisMonthCalendar.add(Calendar.MONTH, 1);
                    } else {
                        thisMonthCalendar.add(Calendar.MONTH, -1);
                    }
                    renderMonth(thisMonthCalendar.getTime());
                }
                // Selection is set after any re-render, because renderMonth built a new adapter
                // holding the old selectedDate. setSelectedDate pushes the new date into that
                // adapter, and notifyDataSetChanged redraws.
                setSelectedDate(calendarDay.getDate());
                adapter.notifyDataSetChanged();
            }
        });

        // days and thisMonthCalendar must exist before the first renderMonth. That render runs
        // inside the constructor, so subclass overrides of the hooks run before the subclass's own
        // fields are initialized. They may rely only on fields set here.
        days = new ArrayList<>();
        thisMonthCalendar =  Calendar.getInstance();
        // No adapter exists yet, so only the field is set; the first adapter picks it up.
        setSelectedDate(new Date());
        renderMonth(thisMonthCalendar.getTime());
     }

    private void renderMonth(Date date) {
        days.clear();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DATE, 1);
        int firstDayIndex = calendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7 and the grid starts on Sunday, so
        // firstDayIndex - 1 cells from the previous month lead the grid. A Wednesday start (4)
        // gives 3 leading cells. A Sunday start becomes 8, giving a full leading week of 7 instead
        // of none.
        if (firstDayIndex == Calendar.SUNDAY) {
            firstDayIndex += 7;
        }

        int monthDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // updateTitle reads thisMonthCalendar rather than date; every caller passes
        // thisMonthCalendar's time.
        updateTitle();

        // Steps back to the first leading cell; the three loops then walk forward one day per
        // cell.
        calendar.add(Calendar.DATE, (firstDayIndex - 1) * -1);

        for (int i = 0; i < (firstDayIndex - 1); i++) {
            CalendarDay calendarDay = new CalendarDay();
            calendarDay.setDate(calendar.getTime());
            calendarDay.setInMonth(false);
            calendarDay.setRunningDay(isRunningDay(calendarDay.getDate()));
            days.add(calendarDay);
            calendar.add(Calendar.DATE, 1);
        }

        for (int i = 1; i <= monthDays; i++) {
            CalendarDay calendarDay = new CalendarDay();
            calendarDay.setDate(calendar.getTime());
            calendarDay.setInMonth(true);
            calendarDay.setRunningDay(isRunningDay(calendarDay.getDate()));
            days.add(calendarDay);
            calendar.add(Calendar.DATE, 1);
        }

        // fill the rest of the 6-week grid (42 cells)
        final int freeSpacesAfterMonth = 42 - (monthDays + firstDayIndex - 1);
        // The count is never negative, since at most 7 leading days plus 31 month days fill 38
        // cells. A 31-day month starting on Sunday gets 4 trailing cells; a 28-day month starting
        // on Monday gets 1 leading and 13 trailing.
        for (int i = 1; i < (freeSpacesAfterMonth + 1); i++) {
            CalendarDay calendarDay = new CalendarDay();
            calendarDay.setDate(calendar.getTime());
            calendarDay.setInMonth(false);
            calendarDay.setRunningDay(isRunningDay(calendarDay.getDate()));
            days.add(calendarDay);
            calendar.add(Calendar.DATE, 1);
        }

        // A new adapter replaces the old one on every render, built from days and the current
        // selectedDate.
        adapter =  createAdapter();
        calendarGrid.setAdapter(adapter);

        // Fires on every render, including refresh. It cannot fire for the constructor's first
        // render, since no listener is set yet.
        if (calendarListener != null) {
            calendarListener.onCalendarUpdated(thisMonthCalendar);
        }
    }

    private void updateTitle() {
        StringBuilder builder = new StringBuilder();
        builder.append(thisMonthCalendar.get(Calendar.YEAR));
        builder.append(".");
        // The month is zero-padded to two digits after the year and a dot, so month index 2 gives
        // a title ending in .03.
        if ((thisMonthCalendar.get(Calendar.MONTH) + 1) > 9) {
            builder.append((thisMonthCalendar.get(Calendar.MONTH) + 1));
        } else {
            builder.append(0).append((thisMonthCalendar.get(Calendar.MONTH) + 1));
        }
        titleText.setText(builder.toString());
    }

    /**
     * adapter.selectedDate is assigned directly, so the adapter shows the new date once it
     * redraws.
     */
    private void setSelectedDate(Date date) {
        selectedDate = date;
        if(adapter != null) {
            adapter.selectedDate = selectedDate;
        }
    }

    protected CalendarAdapter createAdapter() {
        return new CalendarAdapter(context, days, selectedDate, getStampImgResId());
    }

    public void refresh() {
        renderMonth(thisMonthCalendar.getTime());
        adapter.notifyDataSetChanged();
    }

    public View getCalendarView() {
        return calendarGrid;
    }

    public View getNextButton() {
        return nextButton;
    }

    public View getPreviousButton() {
        return previousButton;
    }

    /**
     * Returns the live instance, so changing it moves the month shown by the next render.
     */
    public Calendar getmThisMonthCalendar() {
        return thisMonthCalendar;
    }

    protected boolean isRunningDay(Date date) {
        return false;
    }

    protected int getStampImgResId() {
        return -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Width is split into 7 equal columns, dropping the remainder: a 1000 px width gives 142
        // px columns and a 994 px calendar.
        int spaceDim = width / 7;
        {
            int calendarWidth = spaceDim * 7;

            // The top row is fixed at 36 dp, converted to pixels by the display density. Both
            // layout params are set before super.onMeasure, so the children are measured with
            // them.
            LinearLayout.LayoutParams patams = new LinearLayout.LayoutParams(calendarWidth, (int) (dm.density * 36));
            calendarLayout.setLayoutParams(patams);

            LinearLayout.LayoutParams gridViewParams = new LinearLayout.LayoutParams(calendarWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            calendarGrid.setLayoutParams(gridViewParams);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setCalendarChangeListener(CalendarChangeListener calendarListener) {
        this.calendarListener = calendarListener;
    }

    public void setClickEnable(boolean b) {
        clickEnabled = b;
    }

    public void setLlCalendar(int b) {
        calendarLayout.setVisibility(b);
    }
}
