/*
 * Pairs the UserAuthInfo credentials with one badge data ID. The constructor hands the first four
 * arguments to UserAuthInfo, then stores the ID.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.request.badge;

import android.content.Context;

import app.version.UserAuthInfo;

public class ReqBadgeShareAuth extends UserAuthInfo {

    int bgDataID;

    public ReqBadgeShareAuth(Context context, long userID, String accessToken, String loginSeq, int bgDataID) {
        super(context, userID, accessToken, loginSeq);
        this.bgDataID = bgDataID;
    }
}
