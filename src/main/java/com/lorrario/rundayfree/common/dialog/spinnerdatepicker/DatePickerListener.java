/*
 * Lays three number wheels side by side and sends every wheel change through update. update
 * rebuilds the date, pulls back a day past the month's end, clamps the date to min and max, then
 * narrows the month and day ranges. Hidden wheels still hold values, so the getters always give a
 * full date.
 */
package com.lorrario.rundayfree.common.dialog.spinnerdatepicker;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * The picker view of a SpinnerDatePickerDialog: year, month and day wheels kept within a min and
 * max date. Months are zero-based as in Calendar.
 */
public class DatePickerListener extends LinearLayout {

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private final Calendar minDate;
    private final Calendar maxDate;

    public DatePickerListener(Context context, Calendar date, Calendar minDate, Calendar maxDate,
                              boolean showYear, boolean showDay) {
        super(context);
        setOrientation(HORIZONTAL);
        this.minDate = minDate;
        this.maxDate = maxDate;
        yearPicker = addPicker(context, showYear);
        monthPicker = addPicker(context, true);
        dayPicker = addPicker(context, showDay);
        // The year range is set once here; update sets only the month and day ranges.
        yearPicker.setMinValue(minDate.get(Calendar.YEAR));
        yearPicker.setMaxValue(maxDate.get(Calendar.YEAR));
        NumberPicker.OnValueChangeListener onChange = (picker, oldVal, newVal) ->
                update(yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
        yearPicker.setOnValueChangedListener(onChange);
        monthPicker.setOnValueChangedListener(onChange);
        dayPicker.setOnValueChangedListener(onChange);
        update(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    }

    private NumberPicker addPicker(Context context, boolean visible) {
        NumberPicker picker = new NumberPicker(context);
        // Blocks focus on the wheel's inner text field, so a tap does not bring up the keyboard.
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        picker.setVisibility(visible ? VISIBLE : GONE);
        // Width 0 with weight 1 splits the row evenly between the visible wheels; a GONE wheel
        // takes no space.
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    /**
     * Clamps the date into min..max and sets each wheel's range to the values that date allows.
     */
    private void update(int year, int month, int day) {
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(year, month, 1);
        // Setting day 1 first makes getActualMaximum read the target month. A day past its end is
        // pulled back: moving from January to February 2023 with day 31 gives 28.
        date.set(Calendar.DAY_OF_MONTH, Math.min(day, date.getActualMaximum(Calendar.DAY_OF_MONTH)));
        // After clear() the date sits at midnight. On minDate's own day it therefore counts as
        // before a minDate with a later time, and is replaced by minDate, which gives the same
        // wheel values.
        if (date.before(minDate)) {
            date.setTimeInMillis(minDate.getTimeInMillis());
        } else if (date.after(maxDate)) {
            date.setTimeInMillis(maxDate.getTimeInMillis());
        }
        int y = date.get(Calendar.YEAR);
        int m = date.get(Calendar.MONTH);
        boolean minYear = y == minDate.get(Calendar.YEAR);
        boolean maxYear = y == maxDate.get(Calendar.YEAR);
        // Example with min 15 March 2020: in 2020 the month wheel runs from 2 to 11, and in March
        // 2020 the day wheel starts at 15.
        monthPicker.setMinValue(minYear ? minDate.get(Calendar.MONTH) : 0);
        monthPicker.setMaxValue(maxYear ? maxDate.get(Calendar.MONTH) : 11);
        dayPicker.setMinValue(minYear && m == minDate.get(Calendar.MONTH) ? minDate.get(Calendar.DAY_OF_MONTH) : 1);
        dayPicker.setMaxValue(maxYear && m == maxDate.get(Calendar.MONTH)
                ? maxDate.get(Calendar.DAY_OF_MONTH) : date.getActualMaximum(Calendar.DAY_OF_MONTH));
        // Ranges are set before values, so each value lands inside its new range.
        yearPicker.setValue(y);
        monthPicker.setValue(m);
        dayPicker.setValue(date.get(Calendar.DAY_OF_MONTH));
    }

    public int getYear() {
        return yearPicker.getValue();
    }

    public int getMonth() {
        return monthPicker.getValue();
    }

    public int getDayOfMonth() {
        return dayPicker.getValue();
    }
}
