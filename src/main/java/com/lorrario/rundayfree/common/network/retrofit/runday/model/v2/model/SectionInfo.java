/*
 * Mutable record for one section of a run: index, type, count of location logs, distance, calorie
 * and pace, each public and settable, with getters for all but the index.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model;

public class SectionInfo {
    /**
     *  구간 정보
     */
    /** 구간 인덱스 **/
    public int sectionIndex;
    /**
     * There is no getter for sectionIndex, so callers read it through the public field directly.
     */
    public void setSectionIndex(int sectionIndex) {
        this.sectionIndex = sectionIndex;
    }
    /** 구간 타입 **/
    public int sectionType;
    public int getSectionType() {
        return sectionType;
    }
    public void setSectionType(int sectionType) {
        this.sectionType = sectionType;
    }
    /** 구간 내 단말기 루트 로그 개수 **/
    public int locationCount;
    public int getLocationCount() {
        return locationCount;
    }
    public void setLocationCount(int locationCount) {
        this.locationCount = locationCount;
    }
    /** 구간 내 거리 **/
    public double distance;
    public double getDistance() {
        return distance;
    }
    public void setDistance(double distance) {
        this.distance = distance;
    }
    /** 구간 내 소모 칼로리 **/
    public double calorie;
    public double getCalorie() {
        return calorie;
    }
    public void setCalorie(double calorie) {
        this.calorie = calorie;
    }
    /** 구간 내 페이스 **/
    public double pace;
    public double getPace() {
        return pace;
    }
    public void setPace(double pace) {
        this.pace = pace;
    }

    /**
     * Every field is set to zero, which Java already does by default, so these assignments only
     * make the starting state explicit.
     */
    public SectionInfo() {
        super();
        sectionIndex = 0;
        sectionType = 0;
        locationCount = 0;
        distance = 0.0;
        calorie = 0.0;
        pace = 0.0;
    }

    /**
     * Sets all six fields in argument order; the calories argument goes into the field named
     * calorie.
     */
    public SectionInfo(int sectionIndex, int sectionType, int locationCount, double distance, double calories, double pace) {
        this.sectionIndex = sectionIndex;
        this.sectionType = sectionType;
        this.locationCount = locationCount;
        this.distance = distance;
        this.calorie = calories;
        this.pace = pace;
    }

}
