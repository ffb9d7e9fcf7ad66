/*
 * Request body reporting an issue within a competition: an int issue type, free text, a contact
 * email and the device model, OS version and app version, all taken from the caller.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.request;

import android.content.Context;

import app.version.UserAuthInfo;

public class ReqRunnerIssueSend extends UserAuthInfo {

    int competitionID;
    int issueType;
    String content;
    String email;
    /**
     * These device strings are passed in by the caller rather than read here.
     */
    String deviceModel;
    String osVersion;
    String appVersion;

    public ReqRunnerIssueSend(Context context, long userID, String accessToken, String loginSeq, int competitionID, int issueType, String content, String email, String deviceModel, String osVersion, String appVersion) {
        super(context, userID, accessToken, loginSeq);
        this.competitionID = competitionID;
        this.issueType = issueType;
        this.content = content;
        this.email = email;
        this.deviceModel = deviceModel;
        this.osVersion = osVersion;
        this.appVersion = appVersion;
    }
}
