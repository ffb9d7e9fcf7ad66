/*
 * Request for the caster list of one marathon competition, with an int sortType that is passed
 * through without checks.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.request;

import android.content.Context;

public class ReqStreamDetailCasterList extends ReqMarathonInfoAuth2 {
    int sortType;
    public ReqStreamDetailCasterList(Context context,long reqUserID, String token, String jti, int marathonID, int competitionID, int sortType) {
        super(context,reqUserID, token, jti, marathonID, competitionID);
        this.sortType = sortType;
    }
}
