/*
 * Authenticated request holding a marathon id and a competition id under the field names maraID
 * and compID, not the marathonID and competitionID used by the other requests.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.request;

import android.content.Context;

import com.lorrario.rundayfree.network.AuthApiRequest;

public class ReqMarathonInfoAuth2 extends AuthApiRequest {
    int maraID;
    int compID;

    public ReqMarathonInfoAuth2(Context context, long userSn, String accessToken, String uuid, int maraID, int compID) {
        super(context, userSn, accessToken, uuid);
        this.maraID = maraID;
        this.compID = compID;
    }
}
