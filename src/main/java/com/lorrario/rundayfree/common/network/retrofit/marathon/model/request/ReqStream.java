/*
 * Stream request naming a channel ID; the marathon and competition IDs go to ReqMarathonInfoAuth2
 * as maraID and compID.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.request;

import android.content.Context;

public class ReqStream extends ReqMarathonInfoAuth2 {

    String channelId;
    public ReqStream(Context context, long userID, String accessToken, String loginSeq, int maraID, int compID, String channelId) {
        super(context, userID, accessToken, loginSeq, maraID, compID);
        this.channelId = channelId;
    }

}
