/*
 * Adds a business ID to the base authenticated request. Unlike the other request classes here, it
 * exposes the ID through a getter and setter, so the ID can be changed after construction.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.request.bridge;

import android.content.Context;

import com.lorrario.rundayfree.network.AuthApiRequest;

public class ReqChallengeBridge extends AuthApiRequest {
    int businessID;

    public ReqChallengeBridge(Context context , long userId, String apiKey, String authKey, int businessID) {
        super(context,userId,  apiKey, authKey);
        this.businessID = businessID;
    }

    public int getBusinessID() {
        return businessID;
    }

    public void setBusinessID(int businessID) {
        this.businessID = businessID;
    }
}
