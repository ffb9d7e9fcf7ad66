/*
 * Holds twelve threshold values for race checks, each starting at a built-in default from its
 * field initializer; the getters only read them, so a default stays in force for any field that is
 * never reassigned.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response.data;

public class RaceAbusingCheckObject {
    /**
     * Float and int fields are mixed, and each getter keeps its field's type, so a fresh object
     * returns 1.6f from getSectionSpeed but the int 200 from getCadence.
     */
    float sectionSpeed = 1.6f;
    int runStopRepeat = 5;
    int runStop = 30;
    int cadence = 200;
    int stepLength = 2;
    float stepCountDistance = 0.5f;
    float stepCountAvg = 1.3f;
    /**
     * speedAvgMin starts below speedAvgMax (0.8f versus 1.2f), and nothing here enforces that
     * order if either one is changed.
     */
    float speedAvgMin = 0.8f;
    float speedAvgMax = 1.2f;
    int heartRateAvg = 120;
    int heartRateMax = 150;
    int heartRateWaitingTime = 300;


    public int getCadence() {
        return cadence;
    }

    public int getHeartRateAvg() {
        return heartRateAvg;
    }

    public int getHeartRateMax() {
        return heartRateMax;
    }

    public int getHeartRateWaitingTime() {
        return heartRateWaitingTime;
    }

    public int getRunStop() {
        return runStop;
    }

    public int getRunStopRepeat() {
        return runStopRepeat;
    }

    public float getSectionSpeed() {
        return sectionSpeed;
    }

    public float getSpeedAvgMax() {
        return speedAvgMax;
    }

    public float getSpeedAvgMin() {
        return speedAvgMin;
    }

    public float getStepCountAvg() {
        return stepCountAvg;
    }

    public float getStepCountDistance() {
        return stepCountDistance;
    }

    public int getStepLength() {
        return stepLength;
    }
}
