/*
 * Request body for checking a cheer-up count, adding only a competition ID to the credentials
 * handed to UserAuthInfo.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.request;

import android.content.Context;

import app.version.UserAuthInfo;

public class ReqCheerUpCountCheck extends UserAuthInfo {

    int competitionID;

    public ReqCheerUpCountCheck(Context context, long userID, String accessToken, String loginSeq, int competitionID) {
        super(context, userID, accessToken, loginSeq);
        this.competitionID = competitionID;
    }
}
