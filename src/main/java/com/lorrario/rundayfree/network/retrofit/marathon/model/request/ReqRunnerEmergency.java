/*
 * Authenticated request that carries one competition id on top of the user and token fields that
 * AuthApiRequest stores.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.request;

import android.content.Context;

import com.lorrario.rundayfree.network.AuthApiRequest;

public class ReqRunnerEmergency extends AuthApiRequest {
    int competitionID;
    public ReqRunnerEmergency(Context context,long userId , String accessToken, String refreshToken, int competitionID) {
        super(context, userId, accessToken, refreshToken);
        this.competitionID = competitionID;
    }
}
