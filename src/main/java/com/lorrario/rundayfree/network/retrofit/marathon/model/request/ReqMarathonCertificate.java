/*
 * Authenticated request identifying one marathon and one of its competitions by id, with the user
 * serial, access token and uuid passed to AuthApiRequest.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.request;

import android.content.Context;

import com.lorrario.rundayfree.network.AuthApiRequest;

public class ReqMarathonCertificate extends AuthApiRequest {
    int marathonID;
    int competitionID;

    public ReqMarathonCertificate(Context context, long userSn, String accessToken, String uuid, int marathonID, int competitionID) {
        super(context, userSn, accessToken, uuid);
        this.marathonID = marathonID;
        this.competitionID = competitionID;
    }
}
