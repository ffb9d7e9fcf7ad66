/*
 * Request body choosing a runner in one competition, holding the competition ID and the chosen
 * user's ID beside the UserAuthInfo credentials.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.request;

import android.content.Context;

import app.version.UserAuthInfo;

public class ReqPickChoice extends UserAuthInfo {

    int competitionID;
    int targetUserID;

    public ReqPickChoice(Context context, long userID, String accessToken, String loginSeq, int competitionID, int targetUserID) {
        super(context, userID, accessToken, loginSeq);
        this.competitionID = competitionID;
        this.targetUserID = targetUserID;
    }
}
