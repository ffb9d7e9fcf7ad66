/*
 * Authenticated request carrying a single marathon id; the session values go to AuthApiRequest,
 * and nothing else is stored here.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.request;

import android.content.Context;

import com.lorrario.rundayfree.network.AuthApiRequest;

public class ReqMarathonIdAuth extends AuthApiRequest {
    int marathonID;

    public ReqMarathonIdAuth(Context context, long userSn, String accessToken, String uuid, int marathonID) {
        super(context, userSn, accessToken, uuid);
        this.marathonID = marathonID;
    }
}
