/*
 * One Fitbit activity log entry whose distance and pace getters convert the raw fields through
 * LocationUtil.
 */
package com.lorrario.rundayfree.ui.app.other.setting.watch.fitbit.model;

import com.lorrario.rundayfree.common.util.LocationUtil;

import java.util.Date;

public class ResFitbitActivity {

    private String activityName;
    private int calories;
    private String distanceUnit;
    private double distance;
    private long duration;
    private long logId;
    private double pace;
    private Date startTime;
    private int steps;
    private String tcxLink;

    public String getActivityName() {
        return activityName;
    }

    public int getCalories() {
        return calories;
    }

    /**
     * A missing or empty unit gives 0. "Kilometer" returns distance unchanged. Any other unit is
     * passed to mileToKmRounded with 2.
     */
    public double getDistance() {

        if (distanceUnit == null || distanceUnit.isEmpty()) {
            return 0;
        }

        double distanceData = distance;
        if (!distanceUnit.equals("Kilometer")) { // km 아닌 경우
            distanceData = LocationUtil.mileToKmRounded(distance, 2);
        }

        return distanceData;
    }

    public long getDuration() {
        return duration;
    }

    public long getLogId() {
        return logId;
    }

    /**
     * A pace of zero or less is computed from getDistance() and duration divided by 1000 and cast
     * to int, e.g. 1,800,500 gives 1800. Otherwise the stored pace is truncated to int before
     * secondsToMinutes.
     */
    public double getPace() {
        double paceSeconds = pace;
        if (paceSeconds <= 0) {
            paceSeconds = LocationUtil.calculatePace(getDistance(), (int) (this.getDuration() / 1000L));
        } else {
            paceSeconds = LocationUtil.secondsToMinutes((int) paceSeconds);
        }

        return paceSeconds;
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
