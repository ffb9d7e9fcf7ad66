/*
 * Accumulates totals for a run as it goes: distance, moving distance, calories, step count,
 * elapsed time and the run and pause counters grow through the add and increment methods. Speeds
 * and heart-rate figures are computed only when read. reset clears just moving time, moving
 * distance, steps and heart rates. Distance, calories, elapsed time, start time and the run count
 * keep their values, and the pause count has its own reset.
 */
package com.lorrario.rundayfree.ui.app.marathon.model;

import java.util.ArrayList;

public class RunStatistics {

    int pauseCount;
    int runCount;
    long startTime;
    long elapsedTime;
    double distance;
    double movingDistance;
    long movingTime;

    int calories;
    int stepCount;
    ArrayList<Integer> heartRates;

    /**
     * Creates the list on first use, so clearHeartRates works before any heart rate exists.
     */
    private ArrayList<Integer> getHeartRates(){
        if(heartRates == null)
            heartRates = new ArrayList<>();

        return heartRates;
    }

    public void clearHeartRates(){
        getHeartRates().clear();
    }

    public double getDistance() {
        return distance;
    }

    public int getCalories() {
        return calories;
    }

    /**
     * Returns -1 when there are no samples; the integer division truncates, e.g. 150 and 151 give
     * 301 / 2 = 150.
     */
    public int getAverageHeartRate() {
        if(heartRates == null || heartRates.size() < 1){
            return -1;
        }

        int sum = 0;
        for(int heartRate : heartRates)
            sum += heartRate;

        return sum / heartRates.size();
    }

    // per second from milliseconds, times 3.6
    public double getAverageSpeed(){
        // Example: 1000 m over 300000 ms is 1000 / 300 = 3.33 m/s, times 3.6 gives 12 km/h; with
        // elapsedTime 0 the float division yields infinity or NaN.
        return (float) distance / (elapsedTime / 1000.0f) * 3.6f;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getMaxHeartRate() {
        if(heartRates == null || heartRates.size() < 1){
            return -1;
        }

        int max = -1;
        for(Integer heartRate : heartRates) {
            if (heartRate > max)
                max = heartRate;
        }

        return max;
    }

    public int getRunCount() {
        return runCount;
    }

    public double getMovingSpeed(){
        return (float) movingDistance / (movingTime / 1000.0f) * 3.6f;
    }

    public double getMovingDistance() {
        return movingDistance;
    }

    public int getStepCount() {
        return stepCount;
    }

    public int getPauseCount() {
        return pauseCount;
    }

    public void addDistance(double meters){
        this.distance += meters;
    }

    public void addCalories(int kcal){
        this.calories += kcal;
    }

    public void addElapsedTime(long milliseconds){
        this.elapsedTime += milliseconds;
    }

    public void incrementRunCount(){
        runCount++;
    }

    public void addMovingDistance(double meters){
        movingDistance += meters;
    }

    public void addStepCount(int steps){
        stepCount += steps;
    }

    public void incrementPauseCount(){
        pauseCount++;
    }

    public void reset(){
        movingTime = 0;
        movingDistance = 0;
        stepCount = 0;
        clearHeartRates();
    }

    public void resetPauseCount(){
        pauseCount = 0;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Replaces the stored value instead of adding to it, unlike addElapsedTime.
     */
    public void setMovingTime(long movingTime) {
        this.movingTime = movingTime;
    }
}
