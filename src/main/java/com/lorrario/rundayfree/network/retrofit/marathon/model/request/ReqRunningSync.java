/*
 * Authenticated request that uploads recorded running samples for one marathon competition as a
 * list of RaceObject entries, each holding position, pace, distance, step and heart-rate readings.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.request;

import android.content.Context;

import com.lorrario.rundayfree.network.AuthApiRequest;
import com.lorrario.rundayfree.network.retrofit.marathon.model.request.data.RaceObject;

import java.util.List;

public class ReqRunningSync extends AuthApiRequest {
    int marathonID;
    int competitionID;
    List<RaceObject> raceData;
    public ReqRunningSync(Context context, long userId, String accessToken, String refreshToken,
                          int marathonID, int competitionID, List<RaceObject> raceData) {
        super(context, userId, accessToken, refreshToken);
        this.marathonID = marathonID;
        this.competitionID = competitionID;
        // The list reference is stored as is, so changes the caller makes to that list afterwards
        // are visible through this request.
        this.raceData = raceData;
    }
}
