/*
 * Holds a report against a target: an int type, the target's ID and a report case code, plus the
 * reporting user's credentials from UserAuthInfo.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.request.crew;

import android.content.Context;

import app.version.UserAuthInfo;

public class ReqCrewUserReportAuth extends UserAuthInfo {

    int type;
    int targetID;
    int reportCase;


    public ReqCrewUserReportAuth(Context context, long userID, String accessToken, String loginSeq, int type, int targetID, int reportCase) {
        super(context, userID, accessToken, loginSeq);

        // All three values are stored without validation.
        this.type = type;
        this.targetID = targetID;
        this.reportCase = reportCase;
    }

}
