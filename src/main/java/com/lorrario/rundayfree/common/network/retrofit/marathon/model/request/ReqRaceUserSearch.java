/*
 * Request body searching one competition's runners by nickname; the constructor names its user
 * parameter userId but passes it on like the userID of the other requests.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.request;

import android.content.Context;

import app.version.UserAuthInfo;

public class ReqRaceUserSearch extends UserAuthInfo{

    int marathonID ;
    int competitionID;
    String nickname;

    public ReqRaceUserSearch(Context context, long userId, String accessToken, String loginSeq,
                             int marathonID, int competitionID, String nickname) {
        super(context, userId, accessToken, loginSeq);
        this.marathonID = marathonID;
        this.competitionID = competitionID;
        this.nickname = nickname;
    }
}
