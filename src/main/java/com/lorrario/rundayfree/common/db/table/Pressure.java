/*
 * Holds one barometric pressure reading taken during an exercise. It is stored as an ORMLite row
 * linked to its Exercise by id. Alongside the pressure it keeps the elapsed time, distance, step
 * count, average pace and floor at that moment.
 */
package com.lorrario.rundayfree.common.db.table;

import com.j256.ormlite.field.DatabaseField;

/**
 * Description : 운동 중 기압 정보를 담는 테이블
 */
public class Pressure extends BaseTable{

    @DatabaseField
    private long realExerciseTime;
    @DatabaseField(foreign = true, foreignAutoRefresh = true, foreignColumnName = "id")
    private Exercise exercise;

    /** 평균 페이스 */
    @DatabaseField
    private double avgPace;

    @DatabaseField
    private double nowPressure = 0;

    @DatabaseField
    private double realDistance = 0;

    @DatabaseField
    private int stepCount = 0;

    /**
     * Floor starts at 1, not 0, and the constructor sets it to 1 again along with the other
     * defaults.
     */
    @DatabaseField
    private double floor = 1;

    /**
     *
     * @return 평균 페이스 반환
     */
    public double getAvgPace() {
        return avgPace;
    }

    public void setAvgPace(double avgPace) {
        this.avgPace = avgPace;
    }

    public Exercise getExercise() {
        return exercise;
    }

    public void setExercise(Exercise exercise) {
        this.exercise = exercise;
    }

    public double getFloor() {
        return floor;
    }

    public void setFloor(double floor) {
        this.floor = floor;
    }

    public double getNowPressure() {
        return nowPressure;
    }

    public void setNowPressure(double nowPressure) {
        this.nowPressure = nowPressure;
    }

    public double getRealDistance() {
        return realDistance;
    }

    public void setRealDistance(double realDistance) {
        this.realDistance = realDistance;
    }

    public long getRealExerciseTime() {
        return realExerciseTime;
    }

    public void setRealExerciseTime(long realExerciseTime) {
        this.realExerciseTime = realExerciseTime;
    }

    public int getStepCount() {
        return stepCount;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }
    /**
     * Resets the same defaults as the field initializers: zero for every measure except floor,
     * which is 1. ORMLite also calls this no-argument constructor when it builds rows it reads.
     */
    public Pressure() {
        nowPressure = 0;
        realDistance = 0;
        stepCount = 0;
        floor = 1;
        realExerciseTime = 0;
        avgPace= 0.0;
    }

    @Override
    public String toString() {
        // Only distance and step count are printed, after a leading newline; for example, a
        // distance of 1200.0 and 1500 steps give a newline and then "realDistance : 1200.0 ,
        // stepCount : 1500".
        String realDistance = "realDistance : "+this.realDistance;
        String stepCount = "stepCount : "+this.stepCount;
        return "\n"+realDistance+" , "+stepCount;
    }
}
