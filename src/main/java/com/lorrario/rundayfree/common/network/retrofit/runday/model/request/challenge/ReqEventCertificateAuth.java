/*
 * Event request that stands outside the challenge hierarchy: the UserAuthInfo credentials plus an
 * event ID and a tab ID, with no local date field.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge;

import android.content.Context;

import app.version.UserAuthInfo;

public class ReqEventCertificateAuth extends UserAuthInfo {

    int eventID;
    int tabID;

    public ReqEventCertificateAuth(Context context, long userID, String accessToken, String loginSeq, int eventID, int tabID) {
        super(context, userID, accessToken, loginSeq);

        this.eventID = eventID;
        this.tabID = tabID;
    }
}
