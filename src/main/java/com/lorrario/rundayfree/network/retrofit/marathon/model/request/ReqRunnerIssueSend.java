/*
 * Authenticated request that reports a problem in a competition, bundling a numeric issue type,
 * free-text content, a reply email and device model, OS version and app version strings with the
 * caller's auth fields.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.request;

import android.content.Context;

import com.lorrario.rundayfree.network.AuthApiRequest;

public class ReqRunnerIssueSend extends AuthApiRequest {
    int competitionID;
    int issueType;
    String content;
    String email;
    String deviceModel;
    String osVersion;
    String appVersion;


    /**
     * Every value is stored as given with no checks, so null or empty strings pass through
     * unchanged.
     */
    public ReqRunnerIssueSend(Context context, long userId, String accessToken, String refreshToken, int competitionID, int issueType, String content, String email, String deviceModel, String osVersion, String appVersion) {
        super(context, userId, accessToken, refreshToken);
        this.competitionID = competitionID;
        this.issueType = issueType;
        this.content = content;
        this.email = email;
        this.deviceModel = deviceModel;
        this.osVersion = osVersion;
        this.appVersion = appVersion;
    }
}
