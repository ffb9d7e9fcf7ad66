/*
 * Carries a plan id and an isLike value on top of the auth values. Any int is accepted for isLike,
 * and both are public fields that callers can change after construction.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.request.main;

import android.content.Context;

import com.lorrario.rundayfree.network.AuthApiRequest;

public class ReqSetMyFavoritePlan extends AuthApiRequest {
    public int isLike;
    public int planID;

    public ReqSetMyFavoritePlan(Context context, long userId, String accessToken, String deviceId, int isLike, int planID) {
        super(context, userId, accessToken, deviceId);
        this.isLike = isLike;
        this.planID = planID;
    }
}
