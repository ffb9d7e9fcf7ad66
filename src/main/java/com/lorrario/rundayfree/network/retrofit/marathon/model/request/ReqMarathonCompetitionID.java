/*
 * Authenticated request with only a competition id; the token argument is forwarded in the same
 * position other requests use for the access token.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.request;

import android.content.Context;

import com.lorrario.rundayfree.network.AuthApiRequest;

public class ReqMarathonCompetitionID extends AuthApiRequest {
    int competitionID;

    public ReqMarathonCompetitionID(Context context, long userSn, String token, String uuid, int competitionID) {
        super(context, userSn, token, uuid);
        this.competitionID = competitionID;
    }
}
