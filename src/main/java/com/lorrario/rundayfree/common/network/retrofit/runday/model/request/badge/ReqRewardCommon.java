/*
 * Extends the UserAuthInfo credentials with one reward type code, stored as given with no range
 * check.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.request.badge;

import android.content.Context;

import app.version.UserAuthInfo;

public class ReqRewardCommon extends UserAuthInfo {

    int rewardType;

    public ReqRewardCommon(Context context, long userID, String accessToken, String loginSeq, int rewardType) {
        super(context, userID, accessToken, loginSeq);

        this.rewardType = rewardType;
    }
}
