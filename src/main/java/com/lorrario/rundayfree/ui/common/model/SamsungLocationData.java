/*
 * Plain data holder for one location fix, with altitude, longitude, latitude, accuracy and a start
 * time.
 */
package com.lorrario.rundayfree.ui.common.model;

public class SamsungLocationData {
    public float altitude;
    public float longitude;
    public float latitude;
    public float accuracy;
    public long start_time;
}
