/*
 * Authenticated request holding two int values, id and join, copied as given beside the
 * UserAuthInfo credentials.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.request;

import android.content.Context;

import app.version.UserAuthInfo;

public class ReqRaceJoin extends UserAuthInfo {

    int id;
    int join;

    public ReqRaceJoin(Context context, long userID, String accessToken, String loginSeq, int id, int join) {
        super(context, userID, accessToken, loginSeq);
        this.id = id;
        this.join = join;
    }
}
