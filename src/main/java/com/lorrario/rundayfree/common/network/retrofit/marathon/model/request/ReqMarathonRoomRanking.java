/*
 * Request body for a room ranking, identifying the room together with its marathon and competition
 * IDs; the context and credentials go straight to the UserAuthInfo constructor.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.request;

import android.content.Context;

import app.version.UserAuthInfo;

public class ReqMarathonRoomRanking extends UserAuthInfo {

    int marathonID;
    int competitionID;
    int roomID;

    public ReqMarathonRoomRanking(Context context, long userID, String accessToken, String loginSeq, int marathonID, int competitionID, int roomID) {
        super(context, userID, accessToken, loginSeq);
        this.marathonID = marathonID;
        this.competitionID = competitionID;
        this.roomID = roomID;
    }

}
