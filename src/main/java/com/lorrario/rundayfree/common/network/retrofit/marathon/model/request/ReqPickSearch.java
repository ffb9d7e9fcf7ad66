/*
 * Request body searching the pickable runners of one competition by nickname; the nickname is
 * stored unchanged, so trimming or null checks fall to the caller.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.request;

import android.content.Context;

import app.version.UserAuthInfo;

public class ReqPickSearch extends UserAuthInfo {

    int competitionID;
    String nickname;

    public ReqPickSearch(Context context, long userID, String accessToken, String loginSeq, int competitionID, String nickname) {
        super(context, userID, accessToken, loginSeq);
        this.competitionID = competitionID;
        this.nickname = nickname;
    }
}
