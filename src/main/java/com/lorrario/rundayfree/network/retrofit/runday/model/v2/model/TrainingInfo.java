/*
 * Public-field totals for training: time, distance, calorie, count and steps.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.model;

public class TrainingInfo {
    public long time;//실제 운동시간
    public double distance;
    public double calorie;
    public int count;
    public int step;
}
