/*
 * Mutable holder for one month-grid cell, filled through setters by whoever builds the grid. The
 * day text and the date comparison go through a Calendar in the default time zone, so they follow
 * the device's zone.
 */
package model;

import java.util.Calendar;
import java.util.Date;

/**
 * A cell of a month calendar: its date, whether it belongs to the shown month, and whether a run
 * stamps it.
 */
public class CalendarDay {

	private Date date;
	private boolean currentMonth;
	private boolean stamp;

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	/** The day of the month, e.g. "7". */
	public String getDayText() {
		// Requires setDate first, since date goes straight to setTime.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
	}

	public boolean isSameDay(Date other) {
		if (date == null || other == null)
			return false;
		Calendar a = Calendar.getInstance();
		a.setTime(date);
		Calendar b = Calendar.getInstance();
		b.setTime(other);
		// Compares year and day of year, so two times on the same day match, while the same date
		// in different years does not.
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

	public boolean isCurrentMonth() {
		return currentMonth;
	}

	public void setCurrentMonth(boolean currentMonth) {
		this.currentMonth = currentMonth;
	}

	public boolean hasStamp() {
		return stamp;
	}

	public void setStamp(boolean stamp) {
		this.stamp = stamp;
	}
}
