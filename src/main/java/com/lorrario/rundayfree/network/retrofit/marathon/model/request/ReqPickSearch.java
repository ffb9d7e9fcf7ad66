/*
 * Authenticated request holding a competition id and a nickname string; a null or empty nickname
 * is stored as is, because the constructor does no checking.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.request;

import android.content.Context;

import com.lorrario.rundayfree.network.AuthApiRequest;

public class ReqPickSearch extends AuthApiRequest {
    int competitionID;
    String nickname;

    public ReqPickSearch(Context context, long userSn, String accessToken, String uuid, int competitionID, String nickname) {
        super(context, userSn, accessToken, uuid);
        this.competitionID = competitionID;
        this.nickname = nickname;
    }
}
