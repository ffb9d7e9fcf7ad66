package com.lorrario.rundayfree.network.retrofit.runday.model.request.smartplan;

import android.content.Context;

import com.lorrario.rundayfree.network.AuthApiRequest;

/**
 * Carries only planGoal, a private int stored as given, alongside the auth values.
 */
public class ReqPeldeDexGetMyPace extends AuthApiRequest {
    private int planGoal;
    public ReqPeldeDexGetMyPace(Context context, long userId, String accessToken, String deviceId, int planGoal) {
        super(context, userId, accessToken, deviceId);
        this.planGoal = planGoal;
    }
}
