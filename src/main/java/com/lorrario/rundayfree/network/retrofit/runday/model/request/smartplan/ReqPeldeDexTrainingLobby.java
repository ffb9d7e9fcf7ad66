package com.lorrario.rundayfree.network.retrofit.runday.model.request.smartplan;

import android.content.Context;

import com.lorrario.rundayfree.network.AuthApiRequest;

/**
 * Carries one day-training id alongside the auth values. It is stored as given, with no check.
 */
public class ReqPeldeDexTrainingLobby extends AuthApiRequest {
    private int dayTrainingID;
    public ReqPeldeDexTrainingLobby(Context context, long userId, String accessToken, String deviceId, int dayTrainingID) {
        super(context, userId, accessToken, deviceId);
        this.dayTrainingID = dayTrainingID;
    }
}
