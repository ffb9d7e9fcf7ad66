/*
 * Extends the challenge request with a target user ID, an integer report type and free-text
 * content; the challenge ID, date, credentials and context pass up to ReqChallengeBaseAuth
 * unchanged.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.request.challenge;

import android.content.Context;

public class ReqChallengeRunnerReportAuth extends ReqChallengeBaseAuth {

    int targetUserID;
    int reportType;
    String content;

    public ReqChallengeRunnerReportAuth(Context context, long userId, String apiKey, String authKey, int challengeID, String localDate, int targetUserID, int reportType, String content) {
        super(context, userId, apiKey, authKey, challengeID, localDate);
        this.targetUserID = targetUserID;
        this.reportType = reportType;
        this.content = content;
    }
}
