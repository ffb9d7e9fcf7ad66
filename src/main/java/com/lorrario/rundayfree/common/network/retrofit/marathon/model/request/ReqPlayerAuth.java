package com.lorrario.rundayfree.common.network.retrofit.marathon.model.request;

import android.content.Context;

import app.version.UserAuthInfo;

public class ReqPlayerAuth extends UserAuthInfo {

    String authKey;

    /**
     * loginSeq goes to the superclass, and authKey fills this class's own authKey field.
     */
    public ReqPlayerAuth(Context context, long userID, String accessToken, String loginSeq, String authKey) {
        super(context, userID, accessToken, loginSeq);
        this.authKey = authKey;
    }
}
