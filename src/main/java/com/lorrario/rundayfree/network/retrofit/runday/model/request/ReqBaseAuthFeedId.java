/*
 * Adds one feed ID to the base authenticated request; context, user ID and both keys go straight
 * to AuthApiRequest.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.request;

import android.content.Context;

import com.lorrario.rundayfree.network.AuthApiRequest;

public class ReqBaseAuthFeedId extends AuthApiRequest {

    int feedID = 0;

    public ReqBaseAuthFeedId(Context context, long userId, String apiKey, String authKey, int feedID) {
        super(context, userId, apiKey, authKey);
        this.feedID = feedID;
    }
}
