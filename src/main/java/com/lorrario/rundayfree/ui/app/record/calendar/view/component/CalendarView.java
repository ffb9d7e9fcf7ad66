/*
 * Displays a month as a 42-cell grid with a year.month title, previous and next buttons, and a
 * selected date. fillDays rebuilds the CalendarDay list for the month held in thisMonth, creates a
 * fresh adapter through createAdapter and notifies the listener. The buttons, taps on days outside
 * the shown month, and refresh all go through it. Subclasses change the cells through the
 * createAdapter, hasStamp and getStampImgResId hooks, and clickEnabled gates every button and cell
 * tap.
 */
package com.lorrario.rundayfree.ui.app.record.calendar.view.component;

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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import calendar.CalendarAdapter;
import listener.CalendarChangeListener;
import model.CalendarDay;

class CalendarView extends FrameLayout {

    TextView tvTitle;
    LinearLayout calendarLayout;
    GridView gridView;
    /**
     * This holds the month on show. Only its year and month are read, and the buttons and taps
     * move it one month at a time.
     */
    Calendar thisMonth;

    ImageView btnPrevious;
    ImageView btnNext;

    CalendarAdapter adapter;
    CalendarChangeListener listener;
    /**
     * Handed to each adapter that fillDays creates, and cleared and refilled in place on every
     * fill.
     */
    protected ArrayList<CalendarDay> days;

    protected Date selectedDate;
    protected Context context;

    boolean clickEnabled;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        // 클릭 가능 여부
        this.clickEnabled = true;

        View view = ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.calendar_view, this, false);
        addView(view);

        tvTitle         = findViewById(R.id.tv_calendar_title);
        calendarLayout  = findViewById(R.id.ll_calendar);
        gridView        = findViewById(R.id.gv_calendar);

        // 이전 버튼 클릭
        btnPrevious = findViewById(R.id.btn_previous_calendar);
        btnPrevious.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(!clickEnabled)
                    return;

                // The listener hears of the month change before the grid is refilled, and
                // onCalendarDateChanged then follows from fillDays.
                thisMonth.add(Calendar.MONTH, -1);

                if (listener != null)
                    listener.onCalendarMonthChanged(thisMonth);

                fillDays(thisMonth.getTime());
            }
        });

        // 다음 버튼 클릭
        btnNext = findViewById(R.id.btn_next_calendar);
        btnNext.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if(!clickEnabled)
                    return;

                thisMonth.add(Calendar.MONTH, 1);

                if (listener != null)
                    listener.onCalendarMonthChanged(thisMonth);

                fillDays(thisMonth.getTime());
            }
        });


        // 그리드뷰 날짜 클릭
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if(!clickEnabled)
                    return;

                CalendarDay dayInfo = (CalendarDay)view.getTag();
                // A day from a neighbouring month is compared with thisMonth, not selectedDate. A
                // same or later month moves one month forward, and an earlier one moves one month
                // back.
                if( !dayInfo.isCurrentMonth() ) {

                    Calendar shownMonth = Calendar.getInstance();
                    Calendar tappedDay = Calendar.getInstance();
                    shownMonth.setTime(thisMonth.getTime());
                    tappedDay.setTime(dayInfo.getDate());
                    if ((tappedDay.get(Calendar.YEAR) > shownMonth.get(Calendar.YEAR))
                            || tappedDay.get(Calendar.YEAR) == shownMonth.get(Calendar.YEAR)
                            && tappedDay.get(Calendar.MONTH) >= shownMonth.get(Calendar.MONTH))
                    {
                        thisMonth.add(Calendar.MONTH, 1);
                        fillDays(thisMonth.getTime());

                    }
                    else {
                        thisMonth.add(Calendar.MONTH, -1);
                        fillDays(thisMonth.getTime());
                    }

                }


                // This runs after any month change, so the selection is written to the adapter
                // that fillDays has just created.
                setSelectedDate(dayInfo.getDate());

                adapter.notifyDataSetChanged();
            }
        });

        // The list and the month must exist before fillDays runs. The selected date is set while
        // no adapter exists yet, so the first adapter receives today.
        days = new ArrayList<CalendarDay>();
        thisMonth = Calendar.getInstance();

        Date today = new Date();
        setSelectedDate(today);

        fillDays(thisMonth.getTime());
    }

    protected CalendarAdapter createAdapter() {
        return new CalendarAdapter(context, days, selectedDate, getStampImgResId());
    }

    protected boolean hasStamp(Date day) {
        return false;
    }

    private void fillDays(Date month){
        days.clear();

        Calendar calendarNow = Calendar.getInstance();
        calendarNow.setTime(month);
        calendarNow.set(Calendar.DAY_OF_MONTH, 1); // 이번달 1일

        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so weekDay-1 cells from the previous month
        // lead and the first cell is always a Sunday. A month starting on Sunday becomes 8, which
        // gives a full leading week instead of none.
        int weekDay = calendarNow.get(Calendar.DAY_OF_WEEK);
        if (weekDay == Calendar.SUNDAY) {
            weekDay += 7;
        }

        int lastDay = calendarNow.getActualMaximum(Calendar.DATE);
        updateTitle();

        calendarNow.add(Calendar.DATE, -(weekDay - 1));
        for (int i = 0; i < weekDay - 1; i++){
            CalendarDay dd = new CalendarDay();
            dd.setDate(calendarNow.getTime());
            dd.setCurrentMonth(false);

            dd.setStamp(hasStamp(dd.getDate()));

            days.add(dd);
            calendarNow.add(Calendar.DATE, 1);
        }

        for (int i = 1; i <= lastDay; i++){
            CalendarDay dd = new CalendarDay();
            dd.setDate(calendarNow.getTime());
            dd.setCurrentMonth(true);
            dd.setStamp(hasStamp(dd.getDate()));
            days.add(dd);
            calendarNow.add(Calendar.DATE, 1);
        }

        // 6주(42칸)를 채운다
        int r = 42 - (lastDay + weekDay - 1) + 1;
        // This loop runs r-1 times, which equals 42 minus the cells already added. For example, a
        // 31-day month starting on Wednesday (weekDay 4) has 3 + 31 cells so far, so r = 9 and 8
        // days trail.
        for (int i = 1; i < r; i++) {
            CalendarDay dd = new CalendarDay();
            dd.setDate(calendarNow.getTime());
            dd.setCurrentMonth(false);
            dd.setStamp(hasStamp(dd.getDate()));
            days.add(dd);
            calendarNow.add(Calendar.DATE, 1);
        }

        // A new adapter is built on every fill, so any reference to the previous adapter goes
        // stale after a month change or refresh.
        adapter = createAdapter();
        gridView.setAdapter(adapter);

        // This fires on every fill, including refresh. During construction the listener is still
        // null, so no callback is made then.
        if (listener != null)
            listener.onCalendarDateChanged(thisMonth);
    }

    private void updateTitle(){
        StringBuilder sb = new StringBuilder();
        // Calendar.MONTH is zero-based, hence the +1. Single-digit months get a leading zero, so
        // month index 2 shows as 03.
        sb.append(thisMonth.get(Calendar.YEAR)).append(".");
        if ((thisMonth.get(Calendar.MONTH) + 1) > 9)
            sb.append(thisMonth.get(Calendar.MONTH) + 1);
        else sb.append(0).append(thisMonth.get(Calendar.MONTH) + 1);

        tvTitle.setText(sb.toString());
    }

    public void refresh(){
        fillDays(thisMonth.getTime());
        adapter.notifyDataSetChanged();
    }

    public void setLlCalendar(int visibility) {
        calendarLayout.setVisibility(visibility);
    }

    private void setSelectedDate(Date date) {
        selectedDate = date;

        if(adapter != null) {
            // The adapter's field is written directly, and onItemClick follows this with
            // notifyDataSetChanged to redraw the highlight.
            adapter.selectedDate = date;
        }
    }

    public View getCalendarView() {
        return gridView;
    }

    public View getNextButton() {
        return btnNext;
    }

    public View getPreviousButton() {
        return btnPrevious;
    }

    /**
     * -1 is the default passed to the adapter when no stamp image is used; CalendarRView supplies
     * a drawable instead.
     */
    protected int getStampImgResId() {
        return -1;
    }

    /**
     * This returns the live Calendar itself, so a caller that changes it alters the month used by
     * the next fill without redrawing.
     */
    public Calendar getmThisMonthCalendar() {
        return thisMonth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);


        // The width is rounded down to a multiple of 7 so the seven columns share it evenly; for
        // example, 1080 px becomes 1078. The header row is 36 dp converted to pixels by the screen
        // density.
        calendarLayout.setLayoutParams(new LinearLayout.LayoutParams( width / 7 * 7, (int)(metrics.density * 36)));
        gridView.setLayoutParams(new LinearLayout.LayoutParams(width / 7 * 7, LayoutParams.WRAP_CONTENT));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setCalendarChangeListener(CalendarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 달력 날짜 클릭 가능 설정
     */
    public void setClickEnable(boolean value) {
        this.clickEnabled = value;
    }
}
