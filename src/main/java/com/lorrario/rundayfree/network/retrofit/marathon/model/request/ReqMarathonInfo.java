/*
 * Authenticated request for a competition that can optionally also name its marathon.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.request;

import android.content.Context;

import com.lorrario.rundayfree.network.AuthApiRequest;

public class ReqMarathonInfo extends AuthApiRequest {
    int competitionID;
    int marathonID;

    public ReqMarathonInfo(Context context, long userSn, String accessToken, String uuid, int marathonId, int competitionId) {
        super(context, userSn, accessToken, uuid);
        this.marathonID = marathonId;
        this.competitionID = competitionId;
    }

    /**
     * Leaves marathonID at its int default of 0, so a request built this way carries 0 instead of
     * a marathon id.
     */
    public ReqMarathonInfo(Context context, long userSn, String accessToken, String uuid, int competitionId) {
        super(context, userSn, accessToken, uuid);
        this.competitionID = competitionId;
    }
}
