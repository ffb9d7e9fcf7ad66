/*
 * Mutable record of training totals: time and step count as ints, distance and calorie as doubles,
 * plus an int count. Every field is public and also has a getter and setter, so values can be
 * changed either way.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.record.data;

public class TrainingInfoObject {

    // 시간
    public int time;
    // 거리
    public double distance;
    // 걸음수
    public int step;
    // 소모 칼로리
    public double calorie;
    /**
     * A plain int like time and step; no code here derives or checks it, so it stays 0 until it is
     * set.
     */
    public int count;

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
