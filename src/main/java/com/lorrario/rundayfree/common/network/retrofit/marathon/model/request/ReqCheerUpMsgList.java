/*
 * Request body for listing the cheer-up messages of one competition, adding only a competition ID
 * to the UserAuthInfo credentials.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.request;

import android.content.Context;

import app.version.UserAuthInfo;

public class ReqCheerUpMsgList extends UserAuthInfo{

    int competitionID;

    public ReqCheerUpMsgList(Context context, long userID, String accessToken, String loginSeq, int competitionID) {
        super(context, userID, accessToken, loginSeq);
        this.competitionID = competitionID;
    }
}
