/*
 * Response reporting whether each of three alarm kinds has new items.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.user;

import app.version.ApiResponse;

public class ResUserNewAlarmCheck extends ApiResponse
{
    int activityAlarm;
    int crewAlarm;
    int raceAlarm;

    /**
     * Each flag counts as new only when its int is exactly 1, so 0, 2 or any other value reads as
     * false.
     */
    public boolean isNewActivityAlarm() { return activityAlarm == 1; }
    public boolean isNewCrewAlarm() { return crewAlarm == 1; }
    public boolean isNewRaceAlarm() { return raceAlarm == 1; }
}
