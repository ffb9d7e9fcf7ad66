package com.lorrario.rundayfree.network.retrofit.marathon.model.request;

import android.content.Context;

import com.lorrario.rundayfree.network.AuthApiRequest;

public class ReqMarathonAudienceMainRanking extends AuthApiRequest {
    int marathonID; //	int	YES	마라톤ID
    int competitionID;    //	int	YES	구간ID
    int groupID;//	int	YES	그룹ID 참가자가 옵션넣지 않고 대회를 참가했을 시 0으로 넣어주면 된다.

    /**
     * Pass groupID 0 when the participant joined without an option. This class does not apply that
     * default itself.
     */
    public ReqMarathonAudienceMainRanking(Context context, long userSn, String token, String uuid, int marathonID, int competitionID, int groupID) {
        super(context, userSn, token, uuid);
        this.marathonID = marathonID;
        this.competitionID = competitionID;
        this.groupID = groupID;
    }
}
