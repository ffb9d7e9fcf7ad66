/*
 * Request that adds a channel id to the marathon, competition, user and token fields that
 * ReqMarathonInfoAuth2 stores.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.request;

import android.content.Context;

public class ReqStream extends ReqMarathonInfoAuth2 {
    String channelId;
    public ReqStream(Context context,long reqUserID, String token, String jti, int marathonID, int competitionID, String channelId) {
        super(context,reqUserID, token, jti, marathonID, competitionID);
        this.channelId = channelId;
    }
}
