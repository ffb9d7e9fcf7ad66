package com.lorrario.rundayfree.common.network.retrofit.runday.model.request.smartplan;

import android.content.Context;

import app.version.UserAuthInfo;

/**
 * Request object that adds a single plan goal value to the user id, access token and login
 * sequence handled by UserAuthInfo.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class ReqPeldeDexGetMyPace extends UserAuthInfo {
    private int planGoal;

    public ReqPeldeDexGetMyPace(Context context, long userId, String accessToken, String loginSeq, int planGoal) {
        super(context, userId, accessToken, loginSeq);
        this.planGoal = planGoal;
    }
}
