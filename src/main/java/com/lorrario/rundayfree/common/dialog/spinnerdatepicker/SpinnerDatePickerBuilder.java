/*
 * Collects the settings for a spinner-style date picker through chained setters and turns them
 * into a SpinnerDatePickerDialog in build. Each setter returns the builder, so calls can come in
 * any order, and only build checks the values.
 */
package com.lorrario.rundayfree.common.dialog.spinnerdatepicker;

import android.content.Context;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class SpinnerDatePickerBuilder {

    private Context context;
    private OnDateSetListener listener;
    private boolean showYear = true;
    private boolean showDay = true;
    private String dialogTitle = "";

    private int themeResId = 0;
    private int layoutResId = 0;

    /**
     * Months are zero-based as in GregorianCalendar, so the defaults are 1 January 1980 for the
     * start date and 1 January 1900 to 1 January 2100 for the range.
     */
    private Calendar defaultDate = new GregorianCalendar(1980, Calendar.JANUARY, 1);
    private Calendar minDate = new GregorianCalendar(1900, Calendar.JANUARY, 1);
    private Calendar maxDate = new GregorianCalendar(2100, Calendar.JANUARY, 1);

    public SpinnerDatePickerDialog build() {
        if (this.context == null) {
            throw new IllegalArgumentException("Context must not be null");
        }

        // Compares epoch milliseconds, so equal min and max dates also throw; the default date is
        // not checked against the range.
        if (maxDate.getTime().getTime() <= minDate.getTime().getTime()) {
            throw new IllegalArgumentException("Max date is not after Min date");
        }

        return new SpinnerDatePickerDialog(
                this.context,
                this.themeResId,
                this.layoutResId,

                this.listener,
                null,
                this.defaultDate,
                this.minDate,
                this.maxDate,

                this.showYear,
                this.showDay,
                this.dialogTitle
        );
    }

    public SpinnerDatePickerBuilder setOnDateSetListener(OnDateSetListener listener) {
        this.listener = listener;
        return this;
    }

    public SpinnerDatePickerBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    /**
     * month is zero-based, so setDefaultDate(2020, 11, 31) means 31 December 2020; out-of-range
     * parts roll over because GregorianCalendar is lenient by default.
     */
    public SpinnerDatePickerBuilder setDefaultDate(int year, int month, int dayOfMonth) {
        this.defaultDate = new GregorianCalendar(year, month, dayOfMonth);
        return this;
    }

    public SpinnerDatePickerBuilder setMaxDate(int year, int month, int dayOfMonth) {
        this.maxDate = new GregorianCalendar(year, month, dayOfMonth);
        return this;
    }

    public SpinnerDatePickerBuilder setMinDate(int year, int month, int dayOfMonth) {
        this.minDate = new GregorianCalendar(year, month, dayOfMonth);
        return this;
    }

    public SpinnerDatePickerBuilder setShowDay(boolean showDay) {
        this.showDay = showDay;
        return this;
    }
}
