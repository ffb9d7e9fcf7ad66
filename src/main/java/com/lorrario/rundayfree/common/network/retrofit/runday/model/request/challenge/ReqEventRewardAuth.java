/*
 * Pairs the UserAuthInfo credentials with one reward ID. It carries no event ID.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge;

import android.content.Context;

import app.version.UserAuthInfo;

public class ReqEventRewardAuth extends UserAuthInfo {

    int rewardID;

    public ReqEventRewardAuth(Context context, long userID, String accessToken, String loginSeq, int rewardID) {
        super(context, userID, accessToken, loginSeq);

        this.rewardID = rewardID;
    }
}
