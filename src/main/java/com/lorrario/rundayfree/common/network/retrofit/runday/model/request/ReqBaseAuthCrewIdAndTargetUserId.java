/*
 * Builds an authenticated request that names both a crew and a target user. UserAuthInfo receives
 * the auth values, and both IDs are stored on this object.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.request;

import android.content.Context;

import app.version.UserAuthInfo;

public class ReqBaseAuthCrewIdAndTargetUserId extends UserAuthInfo {

    int crewID;
    int targetUserID;

    public ReqBaseAuthCrewIdAndTargetUserId(Context context, long userId, String accessToken, String loginSeq, int crewID, int targetUserID) {
        super(context, userId, accessToken, loginSeq);
        this.crewID = crewID;
        this.targetUserID = targetUserID;
    }
}
