/*
 * Builds an authenticated request that carries a crew ID. The four auth values go to UserAuthInfo,
 * and crewID is stored here.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.request;

import android.content.Context;

import app.version.UserAuthInfo;

public class ReqBaseAuthCrewId extends UserAuthInfo {

    int crewID;

    public ReqBaseAuthCrewId(Context context, long userId, String accessToken, String loginSeq, int crewID) {
        super(context, userId, accessToken, loginSeq);
        this.crewID = crewID;
    }
}
