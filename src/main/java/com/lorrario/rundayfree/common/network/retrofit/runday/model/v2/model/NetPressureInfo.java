/*
 * Mutable pressure-sensor sample with step count, floor, average pace, elapsed time and distance,
 * all public fields with getters and setters that add no checks. Both constructors start floor at
 * 1.0 and average pace at 0.0.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model;

public class NetPressureInfo
{
    public NetPressureInfo()
    {
        stepCount = 0;
        floor = 1.0;
        avgPace = 0.0;
    }

    /**
     * Takes elapsed time, distance and step count, while floor and pace keep their starting values
     * until their setters run.
     */
    public NetPressureInfo(int realTime, double distance, int stepCount)
    {
        floor = 1.0;
        avgPace = 0.0;

        this.realTime = realTime;
        this.distance = distance;
        this.stepCount = stepCount;
    }

    public int stepCount;
    public double floor;
    public double avgPace;
    public int realTime;
    public double distance;

    public double getAvgPace() {
        return avgPace;
    }

    public double getDistance() {
        return distance;
    }

    public double getFloor() {
        return floor;
    }

    /**
     * This getter and setRealStepCount read and write the stepCount field, and no accessor uses
     * the field's own name.
     */
    public int getRealStepCount() {
        return stepCount;
    }

    public int getRealTime() {
        return realTime;
    }

    public void setAvgPace(double avgPace) {
        this.avgPace = avgPace;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setFloor(double floor) {
        this.floor = floor;
    }

    public void setRealStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public void setRealTime(int realTime) {
        this.realTime = realTime;
    }
}
