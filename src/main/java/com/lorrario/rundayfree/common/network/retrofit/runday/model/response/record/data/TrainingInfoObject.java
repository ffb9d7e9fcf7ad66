/*
 * Holds the numbers for one training entry: calorie and distance as doubles, and count, step and
 * time as ints. The fields are public, so the getters and setters are just another way in and add
 * no checks. Unset values read as 0 or 0.0. Lists in TotalTrainingInfoObject are made of these
 * entries.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.record.data;

public class TrainingInfoObject {

    public double calorie;
    public int    count;
    public double distance;
    public int    step;
    public int    time;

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

    public int getTime() {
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

    public void setTime(int time) {
        this.time = time;
    }
}
