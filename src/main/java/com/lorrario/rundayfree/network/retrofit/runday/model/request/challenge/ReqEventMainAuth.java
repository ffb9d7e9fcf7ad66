/*
 * Adds event, tab and mission IDs to the base authenticated request; the constructor forwards
 * context, user ID and keys to AuthApiRequest, then stores the three IDs.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.request.challenge;

import android.content.Context;

import com.lorrario.rundayfree.network.AuthApiRequest;

public class ReqEventMainAuth extends AuthApiRequest {
    int eventID;
    int tabID;
    int missionID;

    public ReqEventMainAuth(Context context, long userId, String apiKey, String authKey, int eventID, int tabID, int missionID) {
        super(context, userId, apiKey, authKey);
        this.eventID = eventID;
        this.tabID = tabID;
        this.missionID = missionID;
    }
}
