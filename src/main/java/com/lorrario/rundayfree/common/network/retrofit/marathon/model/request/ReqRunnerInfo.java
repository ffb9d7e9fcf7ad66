/*
 * Request body for another runner's details, taking the target user ID first and the competition
 * ID second in the constructor, matching the field order.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.request;

import android.content.Context;

import app.version.UserAuthInfo;

public class ReqRunnerInfo extends UserAuthInfo {

    int targetUserID;
    int competitionID;

    public ReqRunnerInfo(Context context, long userID, String accessToken, String loginSeq, int targetUserID, int competitionID) {
        super(context, userID, accessToken, loginSeq);
        this.targetUserID = targetUserID;
        this.competitionID = competitionID;
    }
}
