/*
 * Builds a report request. type and reportCase are raw int codes, and targetID identifies what is
 * reported. The constructor forwards the auth fields to BaseAuthRequest, then stores all three
 * values unchecked.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.request.crew;

import com.lorrario.rundayfree.AppData;
import com.lorrario.rundayfree.network.retrofit.BaseAuthRequest;

public class ReqCrewUserReportAuth extends BaseAuthRequest {

    int type;
    /**
     * 신고대상 ID
     */
    int targetID;
    int reportCase;

    public ReqCrewUserReportAuth(AppData appData, long userId, String deviceId, String authToken, int type, int targetID,
            int reportCase) {
        super(appData, userId, deviceId, authToken);
        this.type = type;
        this.targetID = targetID;
        this.reportCase = reportCase;
    }
}
