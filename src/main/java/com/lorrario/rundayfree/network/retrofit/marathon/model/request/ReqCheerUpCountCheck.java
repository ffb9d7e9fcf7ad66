/*
 * Authenticated request carrying only a competition id; the user serial, access token and uuid go
 * to the AuthApiRequest constructor.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.request;

import android.content.Context;

import com.lorrario.rundayfree.network.AuthApiRequest;

public class ReqCheerUpCountCheck extends AuthApiRequest {
    int competitionID;

    public ReqCheerUpCountCheck(Context context, long userSn, String accessToken, String uuid, int competitionID) {
        super(context, userSn, accessToken, uuid);
        this.competitionID = competitionID;
    }
}
