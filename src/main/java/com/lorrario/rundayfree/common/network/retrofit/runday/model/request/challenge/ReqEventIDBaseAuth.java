/*
 * Minimal event request that pairs the UserAuthInfo credentials with a single event ID, stored as
 * given.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge;

import android.content.Context;

import app.version.UserAuthInfo;

public class ReqEventIDBaseAuth extends UserAuthInfo {

    int eventID;

    public ReqEventIDBaseAuth(Context context, long userID, String accessToken, String loginSeq, int eventID) {
        super(context, userID, accessToken, loginSeq);

        this.eventID = eventID;
    }
}
