package com.lorrario.rundayfree.common.network.retrofit.runday.model.request.smartplan;

import android.content.Context;

import app.version.UserAuthInfo;

/**
 * Request object that adds a day training id to the user id, access token and login sequence
 * passed on to UserAuthInfo.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class ReqPeldeDexTrainingLobby extends UserAuthInfo {
    private int dayTrainingID;

    public ReqPeldeDexTrainingLobby(Context context, long userId, String accessToken, String loginSeq, int dayTrainingID) {
        super(context, userId, accessToken, loginSeq);
        this.dayTrainingID = dayTrainingID;
    }
}
