/*
 * Plain data holder for one live workout sample, with public fields for distance, cadence, heart
 * rate, speed, power, a count and a start time.
 */
package com.lorrario.rundayfree.ui.common.model;

public class SamsungLiveData {
    public float distance;
    public float cadence;
    public float heart_rate;
    public float speed;
    public float power;
    public int count;
    public long start_time;
}
