/*
 * Authenticated request about another runner: targetUserID names whose data is wanted, while the
 * long userId passed to the superclass identifies the caller.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.request;

import android.content.Context;

import com.lorrario.rundayfree.network.AuthApiRequest;

public class ReqRunnerInfo extends AuthApiRequest {
    int targetUserID;
    int competitionID;


    public ReqRunnerInfo(Context context,long userId , String accessToken, String refreshToken, int targetUserID, int competitionID) {
        super(context, userId, accessToken, refreshToken);
        this.targetUserID = targetUserID;
        this.competitionID = competitionID;
    }
}
