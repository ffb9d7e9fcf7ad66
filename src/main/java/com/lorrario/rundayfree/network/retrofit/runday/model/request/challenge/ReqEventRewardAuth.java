/*
 * Adds one reward ID to the base authenticated request; context, user ID and both keys go to
 * AuthApiRequest unchanged.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.request.challenge;

import android.content.Context;

import com.lorrario.rundayfree.network.AuthApiRequest;

public class ReqEventRewardAuth extends AuthApiRequest {

    int rewardID;

    public ReqEventRewardAuth(Context context, long userId, String apiKey, String authKey, int rewardID) {
        super(context, userId, apiKey, authKey);
        this.rewardID = rewardID;
    }
}
