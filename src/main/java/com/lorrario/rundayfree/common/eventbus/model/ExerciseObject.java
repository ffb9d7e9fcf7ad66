/*
 * Mutable running totals for one training session: distance, calories, pace sums and averages,
 * altitude and the number of location fixes counted. Fields are public and also have setters, so
 * senders update them directly. restore loads values from another ExerciseObject and logs them.
 */
package com.lorrario.rundayfree.common.eventbus.model;

import logging.Logger;

public class ExerciseObject {

    public static final String DISTANCE = "distance";
    public static final String CALORIE = "totalCalorie";
    public static final String AVGPACE = "avgpace";
    public static final String TOTALPACE = "totalpace";
    public static final String PACE = "nowPace";
    public static final String MAX_ALTITUDE = "maxAltitude";
    public static final String TOTAL_ALTITUDE = "totalAltitude";
    public static final String LOCATION_COUNT = "locationCount";

    // 트레이닝 총 거리
    public double totalDistance;
    // 트레이닝 총 칼로리
    public double totalCalorie;
    // 트레이닝 총 페이스
    public double totalPace;
    // 트레이닝 평균 페이스
    public double avgPace;
    // 트레이닝 현재 페이스
    public double nowPace;
    // 트레이닝 최고 고도
    public double maxAltitude;
    // 트레이닝 총 고도
    public double totalAltitude;
    // 트레이닝 위치 카운트
    public int locationCount;

    //  Constructor
    public ExerciseObject() {
        // Every total starts at zero so a new instance begins empty.
        this.totalDistance = 0d;
        this.totalCalorie = 0d;
        this.totalPace = 0d;
        this.avgPace = 0d;
        this.nowPace = 0d;
        this.maxAltitude = 0d;
        this.totalAltitude = 0d;
        this.locationCount = 0;
    }

    public void reset() {
    }

    public void restore(ExerciseObject exerciseObject) {
        // A null source leaves every field as it was; nowPace is never copied, so it keeps its
        // current value.
        if (exerciseObject != null) {
            this.totalDistance = exerciseObject.totalDistance;
            this.totalCalorie = exerciseObject.totalCalorie;
            // The source's totalPace is multiplied by its locationCount into totalPace and also
            // copied unchanged into avgPace: totalPace 6.0 with 10 fixes gives totalPace 60.0 and
            // avgPace 6.0.
            this.totalPace = exerciseObject.totalPace * exerciseObject.locationCount;
            this.avgPace = exerciseObject.totalPace;
            this.locationCount = exerciseObject.locationCount;
            this.maxAltitude = exerciseObject.maxAltitude;
            this.totalAltitude = exerciseObject.totalAltitude;

            // Logs after the assignments, so the output shows this object's new state.
            Logger.log( "------------EXERCISE_RESTORE-----------");
            Logger.log( "restore DISTANCE : "+totalDistance);
            Logger.log( "restore CALORIE : "+totalCalorie);
            Logger.log( "restore AVG/TOTALPACE : "+avgPace+"/"+totalPace);
            Logger.log( "restore MAX/TOTAL_ALTITUDE : "+maxAltitude+"/"+totalAltitude);
            Logger.log( "restore LOCATION_COUNT : "+locationCount);
        }
    }


    // getter
    public double getTotalDistance() {
        return totalDistance;
    }

    public double getTotalCalorie() {
        return totalCalorie;
    }

    /**
     * getTotalpace and setTotalpace read and write totalPace despite the lower-case p.
     */
    public double getTotalpace() {
        return totalPace;
    }

    public double getAvgPace() {
        return avgPace;
    }

    public double getNowPace() {
        return nowPace;
    }

    public double getMaxAltitude() {
        return maxAltitude;
    }

    public double getTotalAltitude() {
        return totalAltitude;
    }

    /**
     * locationCount is the multiplier restore uses to rebuild totalPace.
     */
    public int getLocationCount() {
        return locationCount;
    }


    // setter
    public void setTotalDistance(double totalDistance) {
        this.totalDistance = totalDistance;
    }

    public void setTotalCalorie(double totalCalorie) {
        this.totalCalorie = totalCalorie;
    }

    public void setTotalpace(double totalPace) {
        this.totalPace = totalPace;
    }

    public void setAvgPace(double avgPace) {
        this.avgPace = avgPace;
    }

    public void setNowPace(double nowPace) {
        this.nowPace = nowPace;
    }

    public void setMaxAltitude(double maxAltitude) {
        this.maxAltitude = maxAltitude;
    }

    public void setTotalAltitude(double totalAltitude) {
        this.totalAltitude = totalAltitude;
    }

    public void setLocationCount(int locationCount) {
        this.locationCount = locationCount;
    }
}
