/*
 * Request body for a race certificate, naming the marathon and competition by ID while the context
 * and credentials go to the UserAuthInfo constructor.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.request;

import android.content.Context;

import app.version.UserAuthInfo;

public class ReqMarathonCertificate extends UserAuthInfo {

    int marathonID;
    int competitionID;

    public ReqMarathonCertificate(Context context, long userID, String accessToken, String loginSeq, int marathonID, int competitionID) {
        super(context, userID, accessToken, loginSeq);
        this.marathonID = marathonID;
        this.competitionID = competitionID;
    }
}
