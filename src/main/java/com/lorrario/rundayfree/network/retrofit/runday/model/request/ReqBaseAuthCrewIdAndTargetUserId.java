/*
 * Extends the base authenticated request with a crew ID and a target user ID; the constructor
 * hands context, user ID and keys to AuthApiRequest, then stores both IDs.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.request;

import android.content.Context;

import com.lorrario.rundayfree.network.AuthApiRequest;

public class ReqBaseAuthCrewIdAndTargetUserId extends AuthApiRequest {
    int crewID = 0;
    int targetUserID = 0;

    public ReqBaseAuthCrewIdAndTargetUserId(Context context , long userId, String apiKey, String authKey, int crewID, int targetUserID) {
        super(context,userId,  apiKey, authKey);
        this.crewID = crewID;
        this.targetUserID = targetUserID;
    }
}
