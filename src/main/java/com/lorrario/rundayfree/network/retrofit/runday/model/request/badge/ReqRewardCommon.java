/*
 * Adds an integer reward type to the base authenticated request; context, user ID and keys are
 * forwarded to AuthApiRequest unchanged.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.request.badge;

import android.content.Context;

import com.lorrario.rundayfree.network.AuthApiRequest;

public class ReqRewardCommon extends AuthApiRequest {
    int rewardType;

    public ReqRewardCommon(Context context, long userId, String apiKey, String authKey, int rewardType) {
        super(context, userId, apiKey, authKey);
        this.rewardType = rewardType;
    }
}
