/*
 * Authenticated request carrying marathon and competition ids and a start-time string; the user
 * serial, token and uuid are passed to AuthApiRequest instead of being stored here.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.request;

import android.content.Context;

import com.lorrario.rundayfree.network.AuthApiRequest;

public class ReqAppStartRace extends AuthApiRequest {

    int marathonID; //	int	YES	마라톤ID
    int competitionID;//	int	YES	구간ID
    String startTime;//	String	YES	시작시간

    public ReqAppStartRace(Context context, long userSn, String accessToken, String uuid,
                           int marathonID, int competitionID, String startTime) {
        super(context, userSn, accessToken, uuid);
        this.marathonID = marathonID;
        this.competitionID = competitionID;
        this.startTime = startTime;
    }

}
