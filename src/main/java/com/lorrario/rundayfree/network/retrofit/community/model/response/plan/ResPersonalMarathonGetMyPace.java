/*
 * Holds a personal pace summary on top of BaseResponse: a best pace, the date text of that best
 * run, a last target pace and an integer race difficulty. Every field is read-only through its
 * getter.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.response.plan;

import com.lorrario.rundayfree.network.retrofit.BaseResponse;

public class ResPersonalMarathonGetMyPace extends BaseResponse {
    double bestPace;

    String bestRunningDate;

    double lastTargetPace;
    int raceDifficulty;

    public double getBestPace() {
        return bestPace;
    }

    public String getBestRunningDate() {
        return bestRunningDate;
    }

    public double getLastTargetPace() {
        return lastTargetPace;
    }

    public int getRaceDifficulty() {
        return raceDifficulty;
    }

}
