/*
 * Static helpers that convert between instants, date text and millisecond values by adding or
 * subtracting the default time zone's offset at the instant in question. Where these methods parse
 * text, a ParseException is caught and the method returns the input or the current time instead of
 * throwing. When the class loads, a static block sets a shared list of formats to lenient parsing
 * in UTC.
 */
package com.lorrario.rundayfree.common.dialog.spinnerdatepicker;


import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import logging.Logger;

public class DateTimeUtils {
    public static final TimeZone utcZone = TimeZone.getTimeZone("UTC");
    /**
     * Includes format objects owned by DateFormats, and the static block below changes their
     * leniency and zone too, so other code using those objects also sees UTC.
     */
    private static final SimpleDateFormat[] formats = {
            DateFormats.primaryFormat,
            DateFormats.secondaryFormat,
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'", Locale.US),
            new SimpleDateFormat("yyyyMMdd", Locale.US),
            new SimpleDateFormat("yyyyMMdd'T'HHmmssSSS'Z'", Locale.US),
            new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US),
            new SimpleDateFormat("yyyyMMdd'T'HHmm'Z'", Locale.US),
    };

    static {
        for (final SimpleDateFormat sdf : formats) {
            sdf.setLenient(true);
            sdf.setTimeZone(utcZone);
        }
        DateFormats.defaultFormat.setTimeZone(utcZone);
    }


    public static String formatDate(Date date, String format) {
        //포매팅
        if (format == null) format = "yyyy-MM-dd HH:mm:ss";
        // Uses the default locale and time zone, so the same Date prints differently on devices in
        // different zones.
        SimpleDateFormat sf = new SimpleDateFormat(format);
        Date d = new Date(date.getTime());
        return sf.format(d.getTime());
    }

    /**
     * 표준시로 변환
     *
     * @param millis 날짜
     * @param pattern      패턴
     * @return 표준시 long
     */
    public static long toLocalMillis(long millis, String pattern) {

        try {
            Date date = new Date(millis);
            if (pattern == null) pattern = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            // Formatting and then reparsing with the pattern drops any field the pattern omits, so
            // with the default pattern the milliseconds are lost before the offset is added.
            date = sdf.parse(sdf.format(date.getTime()));
            // Offset in milliseconds at this instant, including daylight saving; in a UTC+9 zone
            // it is 32,400,000, which fits the int used below.
            long timeDif = TimeZone.getDefault().getOffset(date.getTime());

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.MILLISECOND, Long.valueOf(timeDif).intValue());

            date = calendar.getTime();
            return date.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
            return millis;
        }
    }

    /**
     * 표준시 String 가져올때
     *
     * @param dateText 날짜
     * @param pattern      패턴
     * @return 표준시 string
     */
    public static String shiftDateString(String dateText, String pattern) {
        try {
            if (pattern == null) pattern = "yyyy-MM-dd HH:mm";
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            Date date = sdf.parse(dateText);

            long timeDif = TimeZone.getDefault().getOffset(date.getTime());

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.MILLISECOND, Long.valueOf(timeDif).intValue());

            date = calendar.getTime();

            // Reformats with the same pattern, so in a UTC+9 zone a text reading 10:00 comes back
            // reading 19:00.
            return sdf.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
            return dateText;
        }
    }

    //date -> 지역 시간 오프셋을 뺀 UTC 기준 string
    public static String formatUtc(Date date, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Calendar calendar = Calendar.getInstance();
        TimeZone from = TimeZone.getTimeZone(calendar.getTimeZone().getID());
        int offsetFromUTC = from.getOffset(date.getTime());
        // Subtracts the offset, so formatting in the default zone shows UTC wall time: 18:00 in a
        // UTC+9 zone prints as 09:00.
        Date dateToReturn = new Date(date.getTime() - offsetFromUTC);
        return sdf.format(dateToReturn.getTime());
    }

    //date -> 지역 시간 오프셋을 뺀 UTC 기준 date
    public static Date toUtcDate(Date date) {
        Logger.log("getUtcStringPlus dateToReturn : " + date);
        Calendar calendar = Calendar.getInstance();
        TimeZone fromTime = TimeZone.getTimeZone(calendar.getTimeZone().getID());
        int offsetFromUTC = fromTime.getOffset(date.getTime());

        // Same shift as formatUtc, and the returned Date only reads as UTC when it is shown in the
        // default zone.
        Date dateToReturn = new Date(date.getTime() - offsetFromUTC);
        Logger.log("getUtcStringPlus local : " + fromTime.getOffset(date.getTime()));
        Logger.log("getUtcStringPlus local : " + dateToReturn);
        return dateToReturn;
    }

    /**
     * 표준시 millisecond 가져올때
     *
     * @param dateText 날짜 string
     * @param pattern      패턴
     * @return millisecond
     */
    public static Long parseToMillis(String dateText, String pattern) {

        try {
            // Empty text yields the current time, and dateText must not be null because isEmpty is
            // called on it.
            if (dateText.isEmpty())
                return new Date().getTime();
            if (pattern == null) pattern = "yyyy-MM-dd HH:mm";
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            Date date = sdf.parse(dateText);

            long timeDif = TimeZone.getDefault().getOffset(date.getTime());

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.MILLISECOND, Long.valueOf(timeDif).intValue());

            return calendar.getTimeInMillis();

        } catch (ParseException e) {
            e.printStackTrace();
            // Text that fails to parse also yields the current time, so callers cannot tell it
            // apart from a parsed value.
            return new Date().getTime();
        }
    }
}
