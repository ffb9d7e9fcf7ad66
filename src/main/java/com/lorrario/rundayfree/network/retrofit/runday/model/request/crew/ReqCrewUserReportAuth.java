/*
 * Report request built on the authorization-based AuthApiRequest rather than the challenge base.
 * type, targetID and reportCase are stored as given, with no range check.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.request.crew;

import android.content.Context;

import com.lorrario.rundayfree.network.AuthApiRequest;

public class ReqCrewUserReportAuth extends AuthApiRequest {

    int type, targetID, reportCase;

    public ReqCrewUserReportAuth(Context context, long userId, String appKey, String authorization, int type, int targetID, int reportCase) {
        super(context, userId, appKey, authorization);
        this.type = type;
        this.targetID = targetID;
        this.reportCase = reportCase;
    }
}
