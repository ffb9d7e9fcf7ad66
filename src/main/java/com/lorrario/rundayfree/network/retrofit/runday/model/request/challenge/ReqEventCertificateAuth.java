/*
 * Adds an event ID and a tab ID to the base authenticated request, storing both as given after
 * AuthApiRequest receives context, user ID and keys.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.request.challenge;

import android.content.Context;

import com.lorrario.rundayfree.network.AuthApiRequest;

public class ReqEventCertificateAuth extends AuthApiRequest {

    int eventID;
    int tabID;

    public ReqEventCertificateAuth(Context context, long userId, String apiKey, String authKey, int eventID, int tabID) {
        super(context, userId, apiKey, authKey);
        this.eventID = eventID;
        this.tabID = tabID;
    }
}
