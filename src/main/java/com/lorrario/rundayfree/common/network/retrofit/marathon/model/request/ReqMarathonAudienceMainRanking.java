/*
 * Request body for an audience ranking view, narrowing it by marathon, competition and group ID;
 * the caller's credentials pass unchanged to the UserAuthInfo constructor.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.request;

import android.content.Context;

import app.version.UserAuthInfo;

public class ReqMarathonAudienceMainRanking extends UserAuthInfo {

    int marathonID;
    int competitionID;
    int groupID;

    public ReqMarathonAudienceMainRanking(Context context, long userID, String accessToken, String loginSeq, int marathonID, int competitionID, int groupID) {
        super(context, userID, accessToken, loginSeq);
        this.marathonID = marathonID;
        this.competitionID = competitionID;
        this.groupID = groupID;
    }
}
