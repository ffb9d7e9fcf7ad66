/*
 * Bundles the UserAuthInfo credentials with a business ID. The ID also has a public getter and
 * setter, so callers can replace it after construction without building a new request.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.request.bridge;

import android.content.Context;

import app.version.UserAuthInfo;

public class ReqChallengeBridge extends UserAuthInfo {

    int businessID;

    public ReqChallengeBridge(Context context, long userID, String accessToken, String loginSeq, int businessID) {
        super(context, userID, accessToken, loginSeq);

        this.businessID = businessID;
    }

    public int getBusinessID() {
        return businessID;
    }

    public void setBusinessID(int businessID) {
        this.businessID = businessID;
    }
}
