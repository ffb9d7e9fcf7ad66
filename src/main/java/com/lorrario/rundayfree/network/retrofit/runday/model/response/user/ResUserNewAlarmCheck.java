/*
 * Reports which alarm kinds have something new. Each flag arrives as an int and counts as new only
 * when it equals 1, so 0 or 2 both read as false.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.user;

import com.lorrario.rundayfree.network.BaseResponse;

public class ResUserNewAlarmCheck extends BaseResponse {
    int activityAlarm;
    int crewAlarm;
    int raceAlarm;

    public boolean isNewActivityAlarm() {
        return activityAlarm == 1;
    }

    public boolean isNewCrewAlarm() {
        return crewAlarm == 1;
    }

    public boolean isNewRaceAlarm() {
        return raceAlarm == 1;
    }
}
