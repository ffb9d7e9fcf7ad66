/*
 * Mutable running totals for one exercise: distance, calorie, a pace sum, average and current
 * pace, and a location count, held in public fields with matching accessors. restore copies totals
 * from another instance and logs the result. While doing so it treats the source's totalPace as an
 * average, so it rebuilds the sum by multiplying that value by the location count.
 */
package com.lorrario.rundayfree.event.model;

import com.lorrario.rundayfree.util.LogUtil;

public class ExerciseObject {

    /**
     * String names for the totals; the class does not read them itself.
     */
    public static final String CALORIE = "totalCalorie";
    public static final String DISTANCE = "distance";
    public static final String TOTALPACE = "totalpace";
    public static final String AVGPACE = "avgpace";
    public static final String PACE = "nowPace";
    public static final String LOCATION_COUNT = "locationCount";

    /**
     * Every total starts at zero on a new instance.
     */
    public double totalDistance = 0;
    public double totalCalorie = 0;
    public double totalPace = 0;
    public double avgPace = 0;
    public double nowPace = 0;
    public int locationCount = 0;

    public double getAvgPace() {
        return avgPace;
    }

    public int getLocationCount() {
        return locationCount;
    }

    public double getNowPace() {
        return nowPace;
    }

    public double getTotalCalorie() {
        return totalCalorie;
    }

    public double getTotalDistance() {
        return totalDistance;
    }

    public double getTotalpace() {
        return totalPace;
    }

    public void setAvgPace(double avgPace) {
        this.avgPace = avgPace;
    }

    public void setLocationCount(int locationCount) {
        this.locationCount = locationCount;
    }

    public void setNowPace(double nowPace) {
        this.nowPace = nowPace;
    }

    public void setTotalCalorie(double totalCalorie) {
        this.totalCalorie = totalCalorie;
    }

    public void setTotalDistance(double totalDistance) {
        this.totalDistance = totalDistance;
    }

    public void setTotalpace(double totalPace) {
        this.totalPace = totalPace;
    }

    public void reset() {

    }

    /**
     * A null argument leaves every field unchanged; nowPace is never copied, so it keeps its
     * current value.
     */
    public void restore(ExerciseObject exerciseObj) {
        if (exerciseObj != null) {
            totalDistance = exerciseObj.totalDistance;
            totalCalorie = exerciseObj.totalCalorie;
            // For example, with a source totalPace of 6.0 and a locationCount of 10, totalPace
            // becomes 60.0 and avgPace becomes 6.0.
            totalPace = exerciseObj.totalPace * exerciseObj.locationCount;
            avgPace = exerciseObj.totalPace;
            locationCount = exerciseObj.locationCount;

            LogUtil.a( "------------EXERCISE_RESTORE-----------");
            LogUtil.a( "restore DISTANCE : " + totalDistance);
            LogUtil.a( "restore CALORIE : " + totalCalorie);
            LogUtil.a( "restore AVG/TOTALPACE : " + avgPace + "/" + totalPace);
            LogUtil.a( "restore LOCATION_COUNT : " + locationCount);
        }
    }
}
