/*
 * Builds an authenticated request that carries a reply ID. The auth values go to UserAuthInfo, and
 * replyID is stored alongside them.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.request;

import android.content.Context;

import app.version.UserAuthInfo;

public class ReqBaseAuthReplyId extends UserAuthInfo {

    int replyID;

    public ReqBaseAuthReplyId(Context context, long userId, String accessToken, String loginSeq, int replyID) {
        super(context, userId, accessToken, loginSeq);
        this.replyID = replyID;
    }
}
