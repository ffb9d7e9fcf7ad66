/*
 * Request body reporting another runner: it names the marathon, competition and target user, an
 * int report type and free-text content, on top of the UserAuthInfo credentials.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.request;

import android.content.Context;

import app.version.UserAuthInfo;

public class ReqRunnerReport extends UserAuthInfo {

    int marathonID;
    int competitionID;
    int targetUserID;
    int reportType;
    /**
     * The content is stored unchanged, null included.
     */
    String content;

    public ReqRunnerReport(Context context, long userID, String accessToken, String loginSeq, int marathonID, int competitionID, int targetUserID, int reportType, String content) {
        super(context, userID, accessToken, loginSeq);
        this.marathonID = marathonID;
        this.competitionID = competitionID;
        this.targetUserID = targetUserID;
        this.reportType = reportType;
        this.content = content;
    }
}
