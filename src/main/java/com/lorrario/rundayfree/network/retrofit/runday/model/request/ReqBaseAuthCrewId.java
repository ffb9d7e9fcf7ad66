/*
 * Adds a crew ID to the base authenticated request, passing context, user ID and both keys
 * unchanged to AuthApiRequest.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.request;

import android.content.Context;

import com.lorrario.rundayfree.network.AuthApiRequest;

public class ReqBaseAuthCrewId extends AuthApiRequest {
    int crewID = 0;

    public ReqBaseAuthCrewId(Context context , long userId, String apiKey, String authKey, int crewID) {
        super(context,userId,  apiKey, authKey);
        this.crewID = crewID;
    }
}
