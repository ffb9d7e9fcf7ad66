/*
 * Request body syncing running data for one race, sending a list of RaceObject entries with the
 * marathon and competition IDs and UserAuthInfo credentials.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.request;

import android.content.Context;

import com.lorrario.rundayfree.common.network.retrofit.marathon.model.request.data.RaceObject;

import app.version.UserAuthInfo;

import java.util.List;

public class ReqRunningSync extends UserAuthInfo {

    int marathonID;
    int competitionID;
    List<RaceObject> raceData;

    public ReqRunningSync(Context context, long userID, String accessToken, String loginSeq, int marathonID, int competitionID, List<RaceObject> raceData) {
        super(context, userID, accessToken, loginSeq);
        this.marathonID = marathonID;
        this.competitionID = competitionID;
        // The list reference itself is stored, so later changes the caller makes to the list show
        // in this request.
        this.raceData = raceData;
    }
}
