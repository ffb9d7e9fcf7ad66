/*
 * Mutable holder for one activity's totals: calorie, count, distance, step and time. They are
 * exposed both as public fields and through plain getters and setters, so both paths read and
 * write the same values.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response;

public class Training {
    /**
     * The numeric fields start at zero until set, so an absent value reads as 0 rather than as
     * missing.
     */
    public double calorie;
    public int count;
    public double distance;
    public int step;
    public long time;

    public double getCalorie() {
        return calorie;
    }

    public int getCount() {
        return count;
    }

    public double getDistance() {
        return distance;
    }

    public int getStep() {
        return step;
    }

    public long getTime() {
        return time;
    }

    public void setCalorie(double calorie) {
        this.calorie = calorie;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
