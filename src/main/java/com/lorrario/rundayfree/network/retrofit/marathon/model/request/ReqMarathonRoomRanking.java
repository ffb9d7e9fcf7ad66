/*
 * Authenticated request naming a marathon, a competition and a room by id; the three ids are
 * copied without checks, and the token, user serial and uuid go to AuthApiRequest.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.request;

import android.content.Context;

import com.lorrario.rundayfree.network.AuthApiRequest;

public class ReqMarathonRoomRanking extends AuthApiRequest {
    int marathonID; //	int	YES	마라톤ID
    int competitionID;    //	int	YES	구간ID
    int roomID;//	int	YES	응원방ID

    public ReqMarathonRoomRanking(Context context, long userSn, String token, String uuid, int marathonID, int competitionID, int roomID) {
        super(context, userSn, token, uuid);
        this.marathonID = marathonID;
        this.competitionID = competitionID;
        this.roomID = roomID;
    }
}
