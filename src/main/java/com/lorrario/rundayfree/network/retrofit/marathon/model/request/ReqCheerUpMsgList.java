/*
 * Authenticated request naming one competition; the user's serial, token and uuid are handed to
 * AuthApiRequest rather than stored here.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.request;

import android.content.Context;

import com.lorrario.rundayfree.network.AuthApiRequest;

// 응원메시지목록
public class ReqCheerUpMsgList extends AuthApiRequest {
    int competitionID;

    public ReqCheerUpMsgList(Context context, long userSn, String accessToken, String uuid, int competitionID) {
        super(context, userSn, accessToken, uuid);
        this.competitionID = competitionID;
    }
}
