/*
 * Authenticated request with marathon and competition IDs stored as maraID and compID; four stream
 * requests extend it, and two of them pass 0 for compID.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.request;

import android.content.Context;

import app.version.UserAuthInfo;

public class ReqMarathonInfoAuth2 extends UserAuthInfo {
    int maraID;
    int compID;
    public ReqMarathonInfoAuth2(Context context, long userID, String accessToken, String loginSeq, int maraID, int compID) {
        super(context, userID, accessToken, loginSeq);
        this.maraID = maraID;
        this.compID = compID;
    }
}
