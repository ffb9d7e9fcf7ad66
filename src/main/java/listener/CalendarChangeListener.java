/*
 * A two-method listener whose callbacks each receive a java.util.Calendar and return nothing.
 */
package listener;

import java.util.Calendar;

/**
 * Told by the record calendar when it shows another month: first the month itself, then the
 * month's days once they are filled in.
 */
public interface CalendarChangeListener {

    void onCalendarDateChanged(Calendar calendar);

    void onCalendarMonthChanged(Calendar calendar);
}
