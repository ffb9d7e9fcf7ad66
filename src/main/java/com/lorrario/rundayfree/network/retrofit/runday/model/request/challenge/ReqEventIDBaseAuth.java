/*
 * Adds one event ID to the base authenticated request; context, user ID and both keys are
 * forwarded to AuthApiRequest.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.request.challenge;

import android.content.Context;

import com.lorrario.rundayfree.network.AuthApiRequest;

public class ReqEventIDBaseAuth extends AuthApiRequest {

    int eventID;

    public ReqEventIDBaseAuth(Context context, long userId, String apiKey, String authKey, int eventID) {
        super(context, userId, apiKey, authKey);
        this.eventID = eventID;
    }
}
