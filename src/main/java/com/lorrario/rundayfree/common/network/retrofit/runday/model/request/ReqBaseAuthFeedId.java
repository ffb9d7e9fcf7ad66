/*
 * Builds an authenticated request that carries a feed ID. The auth values go to UserAuthInfo, and
 * feedID is stored alongside them.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.request;

import android.content.Context;

import app.version.UserAuthInfo;

public class ReqBaseAuthFeedId extends UserAuthInfo {

    int feedID;

    public ReqBaseAuthFeedId(Context context, long userId, String accessToken, String loginSeq, int feedID ) {
        super(context, userId, accessToken, loginSeq);
        this.feedID = feedID;
    }
}
