/*
 * Holds one logged activity, converting its distance to kilometers and deriving a pace when none
 * is given.
 */
package com.lorrario.rundayfree.ui.main.setting.watch.fitbit.model;

import com.lorrario.rundayfree.util.LocationUtil;

import java.util.Date;

public class ResFitbitActivity {

	private String activityName;
	private int    calories;
	private double distance;
	private String distanceUnit;
	private long   duration;
	private long   logId;
	private double pace;
	private Date   startTime;
	private int    steps;
	private String tcxLink;


	public String getActivityName() {
		return activityName;
	}

	public int getCalories() {
		return calories;
	}

	public double getDistance() {
		// An empty unit gives 0 and "Kilometer" passes through unchanged; any other unit is
		// treated as miles and converted.
		if(distanceUnit.isEmpty()) {
			return 0;
		} else if(distanceUnit.equals("Kilometer")) {
			return distance;
		} else {
			return LocationUtil.milesToKm(distance, 2);
		}
	}

	public long getDuration() {
		return duration;
	}

	public long getLogId() {
		return logId;
	}

	public double getPace() {
		// A zero or negative pace is recomputed from the converted distance and the duration
		// divided by 1000 and truncated, so 1,800,500 becomes 1800. Otherwise pace is truncated to
		// an int before conversion, so 5.9 becomes 5.
		if (pace <= 0) {
			return LocationUtil.paceMinutes(getDistance(), (int) (this.getDuration() / 1000));
		}
		return LocationUtil.minutesToHours((int) pace);
	}

	public Date getStartTime() {
		return startTime;
	}

	public int getSteps() {
		return steps;
	}

	public String getTcxLink() {
		return tcxLink;
	}
}
