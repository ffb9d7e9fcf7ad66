/*
 * Holds shared, fixed formatters. Locale.US keeps the digits and separators the same whatever the
 * device locale.
 */
package com.lorrario.rundayfree.common.dialog.spinnerdatepicker;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The shared ISO-style date formats that DateTimeUtils puts in UTC: millisecond and second
 * precision, and the plain date-time form.
 */
public class DateFormats {
    /**
     * The 'Z' is quoted, so it is a literal letter and the zone comes only from the formatter's
     * time zone.
     */
    public static final SimpleDateFormat primaryFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
    public static final SimpleDateFormat secondaryFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
    public static final SimpleDateFormat defaultFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
}
