/*
 * Public-field totals of training time, distance, calorie, count and steps.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model;

public class TrainingInfo {
    public long time;
    public double distance;
    public double calorie;
    public int count;
    public int step;
}
