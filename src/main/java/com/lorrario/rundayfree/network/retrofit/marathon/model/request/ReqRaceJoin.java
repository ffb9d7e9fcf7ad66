/*
 * Authenticated request holding an id and a join code; the code is kept as given, so values other
 * than the two documented ones are not rejected.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.request;

import android.content.Context;

import com.lorrario.rundayfree.network.AuthApiRequest;

public class ReqRaceJoin extends AuthApiRequest {
    int id;    //confirm id 받을것
    int join;    //대회참가여부 1이면 신청, 2면 취소

    public ReqRaceJoin(Context context, long userSn, String accessToken, String uuid, int id, int join) {
        super(context, userSn, accessToken, uuid);
        this.id = id;
        this.join = join;
    }
}
