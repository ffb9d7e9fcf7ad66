/*
 * Authenticated request carrying only a marathon ID; ReqRunnerApplyConfirm extends it to add the
 * applicant's details.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.request;

import android.content.Context;

import app.version.UserAuthInfo;

public class ReqMarathonIdAuth extends UserAuthInfo {

    int marathonID ;

    public ReqMarathonIdAuth(Context context, long userID, String accessToken, String loginSeq, int marathonID) {
        super(context, userID, accessToken, loginSeq);
        this.marathonID = marathonID;
    }
}
