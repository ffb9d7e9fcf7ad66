/*
 * Authenticated request that reports another runner, naming the marathon, the competition and the
 * target user, with a numeric report type and free-text content.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.request;

import android.content.Context;

import com.lorrario.rundayfree.network.AuthApiRequest;

public class ReqRunnerReport extends AuthApiRequest {
    int marathonID;
    int competitionID;
    int targetUserID;
    int reportType;
    String content;
    /**
     * Both marathonID and competitionID are stored, whereas ReqRunnerEmergency carries only the
     * competition.
     */
    public ReqRunnerReport(Context context, long userId, String accessToken, String refreshToken,
                           int marathonID, int competitionID, int targetUserID, int reportType, String content) {
        super(context, userId, accessToken, refreshToken);
        this.marathonID = marathonID;
        this.competitionID = competitionID;
        this.targetUserID = targetUserID;
        this.reportType = reportType;
        this.content = content;
    }
}
