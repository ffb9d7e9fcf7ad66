/*
 * UserAuthInfo credentials plus event, tab and mission IDs, passed in that order. It repeats
 * ReqEventCertificateAuth's two fields rather than extending that class, then adds missionID.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge;

import android.content.Context;

import app.version.UserAuthInfo;

public class ReqEventMainAuth extends UserAuthInfo {

    int eventID;
    int tabID;
    int missionID;

    public ReqEventMainAuth(Context context, long userID, String accessToken, String loginSeq, int eventID, int tabID, int missionID) {
        super(context, userID, accessToken, loginSeq);

        this.eventID = eventID;
        this.tabID = tabID;
        this.missionID = missionID;
    }
}
