/*
 * Converts formatted date text to epoch time and returns 0 whenever the text cannot be parsed, so
 * callers cannot tell a failure from the epoch itself. parse does the work; parseSeconds and
 * parseTime divide its result down to seconds.
 */
package date

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Reads the server's date strings. With useUTC the text is read as UTC (the server's
 * "...'Z'" times), otherwise in the device's time zone. Text that does not match the format
 * gives 0.
 */
object DateParser {

    /** Milliseconds since the epoch. */
    fun parse(dateString: String, dateFormat: String, useUTC: Boolean): Long {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe; Locale.US keeps
        // month and day names in English.
        val format = SimpleDateFormat(dateFormat, Locale.US)
        if (useUTC) {
            format.timeZone = TimeZone.getTimeZone("UTC")
        }
        return try {
            format.parse(dateString)?.time ?: 0L
        } catch (e: ParseException) {
            e.printStackTrace()
            0L
        }
    }

    /** Whole seconds since the epoch. */
    fun parseSeconds(dateString: String, dateFormat: String, useUTC: Boolean): Long =
        parse(dateString, dateFormat, useUTC) / 1000

    fun parseTime(dateString: String, dateFormat: String, useUTC: Boolean): Long =
        parseSeconds(dateString, dateFormat, useUTC)
}
