/*
 * Request body for an abusing report in one race: the context and credentials pass straight to the
 * UserAuthInfo constructor, and this class only adds the race IDs, a type code and a data string.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.request;

import android.content.Context;

import app.version.UserAuthInfo;

public class ReqAbusingAuth extends UserAuthInfo {

    int marathonID;
    int competitionID;
    String abusingData;
    int abusingType;

    public ReqAbusingAuth(Context context, long userID, String accessToken, String loginSeq, int marathonID, int competitionID, int abusingType, String abusingData) {
        super(context, userID, accessToken, loginSeq);
        this.marathonID = marathonID;
        this.competitionID = competitionID;
        this.abusingData = abusingData;
        this.abusingType = abusingType;
    }
}
