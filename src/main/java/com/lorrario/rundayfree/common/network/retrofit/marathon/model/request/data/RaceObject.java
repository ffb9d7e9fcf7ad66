/*
 * Holds one sample of a running session (position, accuracy, pace, distance, elapsed time, a
 * timestamp, step and heart-rate readings) in package-private fields that the single constructor
 * sets once. There are no getters or setters, so code outside this package cannot read or change a
 * sample after it is built.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.request.data;

import java.util.Date;

public class RaceObject {

    float latitude;

    float longitude;

    float altitude;

    float accuracy;

    float pace;

    float distance;

    long runningTime;

    Date logTime;

    int stepCount;

    float accDistance;

    int accStepCount;

    int heartRate;

    public RaceObject(float latitude, float longitude, float altitude, float accuracy, float pace, float distance, long runningTime, Date logTime, int stepCount, float accDistance, int accStepCount, int heartRate) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.accuracy = accuracy;
        this.pace = pace;
        this.distance = distance;
        this.runningTime = runningTime;
        // The Date reference is stored as given, not copied, so later changes to the caller's Date
        // object show up in this sample.
        this.logTime = logTime;
        this.stepCount = stepCount;
        this.accDistance = accDistance;
        this.accStepCount = accStepCount;
        this.heartRate = heartRate;
    }
}
