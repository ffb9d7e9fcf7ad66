package com.lorrario.rundayfree.common.network.retrofit.runday.model.request;

import android.content.Context;

import app.version.UserAuthInfo;

/**
 * Adds only peldeDexID to the auth fields set by UserAuthInfo.
 */
public class ReqBaseAuthPeldeDexId extends UserAuthInfo {

    int peldeDexID;

    public ReqBaseAuthPeldeDexId(Context context, long userId, String accessToken, String loginSeq, int peldeDexID) {
        super(context, userId, accessToken, loginSeq);
        this.peldeDexID = peldeDexID;
    }
}
