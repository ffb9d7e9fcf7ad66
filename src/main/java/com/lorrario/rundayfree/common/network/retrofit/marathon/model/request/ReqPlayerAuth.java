package com.lorrario.rundayfree.common.network.retrofit.marathon.model.request;

import android.content.Context;

import app.version.UserAuthInfo;

public class ReqPlayerAuth extends UserAuthInfo {

    String authKey;

    /**
     * authKey goes to the superclass, and authKey1 fills this class's own authKey field.
     */
    public ReqPlayerAuth(Context context, long userID, String password, String authKey, String authKey1) {
        super(context, userID, password, authKey);
        this.authKey = authKey1;
    }
}
