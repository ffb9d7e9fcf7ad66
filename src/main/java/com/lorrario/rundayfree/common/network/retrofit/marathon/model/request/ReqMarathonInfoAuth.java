/*
 * Authenticated request carrying a marathon and competition ID; ReqSectionInfo extends it, so
 * changing these fields changes that request too.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.request;

import android.content.Context;

import app.version.UserAuthInfo;

public class ReqMarathonInfoAuth extends UserAuthInfo {

    int marathonID;
    int competitionID;

    public ReqMarathonInfoAuth(Context context, long userID, String accessToken, String loginSeq, int marathonID, int competitionID) {
        super(context, userID, accessToken, loginSeq);
        this.marathonID = marathonID;
        this.competitionID = competitionID;
    }
}
