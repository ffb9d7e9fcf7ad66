/*
 * Authenticated request that searches runners by nickname within one marathon and competition. The
 * token argument fills the access-token slot of AuthApiRequest, and the three values are stored
 * without checks.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.request;

import android.content.Context;

import com.lorrario.rundayfree.network.AuthApiRequest;

public class ReqRaceUserSearch extends AuthApiRequest {
    int marathonID; //	int	YES	마라톤ID
    int competitionID;    //	int	YES	구간ID
    String nickname;//	String	YES	검색할 별명

    public ReqRaceUserSearch(Context context, long userSn, String token, String uuid, int marathonID, int competitionID, String nickname) {
        super(context, userSn, token, uuid);
        this.marathonID = marathonID;
        this.competitionID = competitionID;
        this.nickname = nickname;
    }
}
