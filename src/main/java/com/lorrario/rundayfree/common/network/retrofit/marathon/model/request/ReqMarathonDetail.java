/*
 * Request for a competition's details, built on AppVersionInfo, so it takes a competition ID but
 * no user credentials.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.request;

import android.content.Context;

import app.version.AppVersionInfo;

public class ReqMarathonDetail extends AppVersionInfo {

    int competitionID;

    public ReqMarathonDetail(Context context, int competitionID) {
        super(context);
        this.competitionID = competitionID;
    }
}
