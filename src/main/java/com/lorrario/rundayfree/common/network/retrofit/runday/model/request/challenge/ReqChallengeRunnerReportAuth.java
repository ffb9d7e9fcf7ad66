/*
 * Report about another user in a challenge. On top of the challenge ID and local date it stores
 * the target user ID, a report type code and free text content, all without validation; a null
 * content is stored as null.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge;

import android.content.Context;

public class ReqChallengeRunnerReportAuth extends ReqChallengeBaseAuth {

    int targetUserID;
    int reportType;
    String content;

    public ReqChallengeRunnerReportAuth(Context context, long userID, String accessToken, String loginSeq, int challengeID, String localDate, int targetUserID, int reportType, String content) {
        super(context, userID, accessToken, loginSeq, challengeID, localDate);
        this.targetUserID = targetUserID;
        this.reportType = reportType;
        this.content = content;
    }
}
