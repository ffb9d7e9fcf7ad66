/*
 * Public-field holder that pairs a plan and course with two results, the best and the most recent,
 * each with a distance, a time and identifying strings.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.model;

public class RundayChallengeTrainingResult {
    public int planId;
    public int courseId;
    public double bestDistance;
    public int bestTime;
    public String bestUUTC;
    public String bestUID;
    public String bestDate;
    public double recentDistance;
    public int recentTime;
    public String recentUUTC;
    public String recentUID;
    public String recentDate;
}
