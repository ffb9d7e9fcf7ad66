/*
 * Turns three integer alarm flags, for activity, crew and race, into booleans.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.response.user;

import com.lorrario.rundayfree.network.retrofit.BaseResponse;

public class ResUserNewAlarmCheck extends BaseResponse {
    int activityAlarm;
    int crewAlarm;
    int raceAlarm;

    /**
     * Each check is true only when its field is exactly 1, so 0, 2 or -1 all read as false.
     */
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
