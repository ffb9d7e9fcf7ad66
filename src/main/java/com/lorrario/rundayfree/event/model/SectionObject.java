/*
 * Per-section distance, calorie and location count, kept in public fields with accessors. reset
 * sets all three back to zero and logs the reset.
 */
package com.lorrario.rundayfree.event.model;

import com.lorrario.rundayfree.util.LogUtil;

public class SectionObject {
    public double distance = 0;
    public double calorie = 0;
    public int locationCount = 0;

    public double getCalorie() {
        return calorie;
    }

    public double getDistance() {
        return distance;
    }

    public int getLocationCount() {
        return locationCount;
    }

    /**
     * Call this at a section boundary; fields can also be changed directly because they are
     * public.
     */
    public void reset() {
        distance = 0;
        calorie = 0;
        locationCount = 0;

        LogUtil.a("SECTION_RESET");
    }

    public void setCalorie(double calorie) {
        this.calorie = calorie;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setLocationCount(int locationCount) {
        this.locationCount = locationCount;
    }
}
