/*
 * Running distance, calorie and location-fix totals for the current section of a session, mutable
 * through public fields or setters.
 */
package com.lorrario.rundayfree.common.eventbus.model;

import logging.Logger;

// 트레이닝 구간 객체
public class SectionObject {

    // 트레이닝 구간 거리
    public double distance;
    // 트레이닝 구간 칼로리
    public double calorie;
    // 트레이닝 구간 위치 카운트
    public int locationCount;


    // Constructor
    public SectionObject() {
        this.distance = 0d;
        this.calorie = 0d;
        this.locationCount = 0;
    }

    /**
     * Zeroes the same three fields the constructor sets, so one instance can be reused for the
     * next section, and logs SECTION_RESET.
     */
    public void reset() {
        this.distance = 0d;
        this.calorie = 0d;
        this.locationCount = 0;

        Logger.log( "SECTION_RESET");
    }

    // getter
    public double getDistance() {
        return distance;
    }

    public double getCalorie() {
        return calorie;
    }

    public int getLocationCount() {
        return locationCount;
    }


    // setter
    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setCalorie(double calorie) {
        this.calorie = calorie;
    }

    public void setLocationCount(int locationCount) {
        this.locationCount = locationCount;
    }
}
