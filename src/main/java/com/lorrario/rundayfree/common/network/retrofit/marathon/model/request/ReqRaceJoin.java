package com.lorrario.rundayfree.common.network.retrofit.marathon.model.request;

import android.content.Context;

import app.version.UserAuthInfo;

public class ReqRaceJoin extends UserAuthInfo {

    int id;
    int join;

    /**
     * id and join are stored as raw ints. No check limits the values of join.
     */
    public ReqRaceJoin(Context context, long userID, String password, String authKey, int id, int join) {
        super(context, userID, password, authKey);
        this.id = id;
        this.join = join;
    }
}
