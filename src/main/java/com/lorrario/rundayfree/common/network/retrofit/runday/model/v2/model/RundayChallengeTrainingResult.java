/*
 * Public-field record pairing a plan and course with its best and most recent attempt, each given
 * as UID, date, UUTC text, time and distance.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model;

public class RundayChallengeTrainingResult {
    public int courseId;
    public int planId;

    public String bestUID;
    public String bestDate;
    public String bestUUTC;
    public int bestTime;
    public double bestDistance;

    public String recentUID;
    public String recentDate;
    public String recentUUTC;
    public int recentTime;
    public double recentDistance;

}
