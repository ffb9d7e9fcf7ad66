/*
 * A mutable sample of time, distance, step count, floor and average pace, with public fields plus
 * getters and setters. Both constructors set floor to 1.0 and avgPace to 0.0; the no-argument one
 * leaves realTime and distance at zero.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.model;

public class NetPressureInfo {

    public NetPressureInfo(int realTime, double distance, int realStepCount)
    {
        this.realTime = realTime;
        this.distance = distance;
        this.stepCount = realStepCount;
        floor = 1.0;
        avgPace = 0.0;
    }

    public NetPressureInfo()
    {
        stepCount = 0;
        floor = 1.0;
        avgPace = 0.0;
    }

    public int realTime;
    public int stepCount;
    public double distance;
    public double floor;
    public double avgPace;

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
     * The field is named stepCount, but this getter, the setter and the constructor parameter use
     * the name realStepCount.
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

    public void setRealStepCount(int realStepCount) {
        this.stepCount = realStepCount;
    }

    public void setRealTime(int realTime) {
        this.realTime = realTime;
    }

}
