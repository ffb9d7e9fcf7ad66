package com.lorrario.rundayfree.common.network.retrofit.marathon.model.request;

import android.content.Context;

import app.version.UserAuthInfo;

public class ReqMarathonRoomRanking extends UserAuthInfo {

    int marathonID;
    int competitionID;
    int roomID;

    /**
     * roomID is stored alongside the marathon and competition IDs. None of the three is checked
     * here.
     */
    public ReqMarathonRoomRanking(Context context, long userID, String password, String authKey, int marathonID, int competitionID, int roomID) {
        super(context, userID, password, authKey);
        this.marathonID = marathonID;
        this.competitionID = competitionID;
        this.roomID = roomID;
    }

}
