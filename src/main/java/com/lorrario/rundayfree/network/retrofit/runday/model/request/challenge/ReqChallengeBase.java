/*
 * Adds a local date string to the base authenticated request and is the parent of several
 * challenge requests that also need that date.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.request.challenge;

import android.content.Context;

import com.lorrario.rundayfree.network.AuthApiRequest;

public class ReqChallengeBase extends AuthApiRequest {

    String localDate;

    public ReqChallengeBase(Context context, long userId, String apiKey, String authKey, String localDate) {
        super(context, userId, apiKey, authKey);
        this.localDate = localDate;
    }
}
