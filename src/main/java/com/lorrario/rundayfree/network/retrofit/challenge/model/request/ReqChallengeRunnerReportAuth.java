/*
 * Report against a runner in a challenge. It adds the reported user ID, an int reportType and
 * free-text content to the challenge ID from ReqChallengeBaseAuth, storing content as passed.
 */
package com.lorrario.rundayfree.network.retrofit.challenge.model.request;

import com.lorrario.rundayfree.AppData;

public class ReqChallengeRunnerReportAuth extends ReqChallengeBaseAuth {
    int targetUserID; //	N	신고 사용자 ID
    int reportType; //	N	신고 유형
    String content; //	N	신고 내용

    public ReqChallengeRunnerReportAuth(AppData appData, long pUser, String token, String language, int challengeID, int targetUserID, int reportType, String content) {
        super(appData, pUser, token, language, challengeID);
        this.targetUserID = targetUserID;
        this.reportType = reportType;
        this.content = content;
    }
}
