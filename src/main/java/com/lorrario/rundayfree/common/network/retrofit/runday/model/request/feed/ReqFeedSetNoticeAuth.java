/*
 * Pairs a feed post's ID and credentials, kept by ReqBaseAuthFeedId, with an int type for setting
 * that post's notice state.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.request.feed;

import android.content.Context;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.ReqBaseAuthFeedId;

public class ReqFeedSetNoticeAuth extends ReqBaseAuthFeedId {

    int type;

    public ReqFeedSetNoticeAuth(Context context, long userID, String accessToken, String loginSeq, int feedID, int type) {
        super(context, userID, accessToken, loginSeq, feedID);

        // Any int is accepted; this class defines no named values for it.
        this.type = type;
    }

}
