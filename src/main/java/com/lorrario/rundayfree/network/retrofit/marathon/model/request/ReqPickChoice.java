/*
 * Authenticated request pairing a competition id with the id of the user to pick; neither id is
 * checked here, so zero or negative values pass through.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.request;

import android.content.Context;

import com.lorrario.rundayfree.network.AuthApiRequest;

public class ReqPickChoice extends AuthApiRequest {
    int competitionID;
    int targetUserID; //픽 할 유저아이디

    public ReqPickChoice(Context context, long userSn, String accessToken, String uuid, int competitionID, int targetUserID) {
        super(context, userSn, accessToken, uuid);
        this.competitionID = competitionID;
        this.targetUserID = targetUserID;
    }
}
