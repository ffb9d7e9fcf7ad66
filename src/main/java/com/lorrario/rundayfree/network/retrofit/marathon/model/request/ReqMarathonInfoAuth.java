/*
 * Holds the same two ids as the two-id constructor of ReqMarathonInfo, but as a separate class
 * whose single constructor requires both ids.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.request;

import android.content.Context;

import com.lorrario.rundayfree.network.AuthApiRequest;

public class ReqMarathonInfoAuth extends AuthApiRequest {
    int marathonID;
    int competitionID;

    public ReqMarathonInfoAuth(Context context, long userSn, String accessToken, String uuid, int marathonId, int competitionId) {
        super(context, userSn, accessToken, uuid);
        this.marathonID = marathonId;
        this.competitionID = competitionId;
    }
}
