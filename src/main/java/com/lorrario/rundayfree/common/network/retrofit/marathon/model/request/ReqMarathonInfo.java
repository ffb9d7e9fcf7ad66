/*
 * Authenticated request naming a competition and, optionally, its marathon.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.request;

import android.content.Context;

import app.version.UserAuthInfo;

public class ReqMarathonInfo extends UserAuthInfo {

    int competitionID;
    int marathonID;

    public ReqMarathonInfo(Context context, long userID, String accessToken, String loginSeq, int marathonID, int competitionID) {
        super(context, userID, accessToken, loginSeq);
        this.marathonID = marathonID;
        this.competitionID = competitionID;
    }

    /**
     * Without a marathon ID this overload leaves marathonID at Java's int default, 0, so both
     * shapes of the request share one class.
     */
    public ReqMarathonInfo(Context context, long userID, String accessToken, String loginSeq, int competitionID) {
        super(context, userID, accessToken, loginSeq);
        this.competitionID = competitionID;
    }
}
