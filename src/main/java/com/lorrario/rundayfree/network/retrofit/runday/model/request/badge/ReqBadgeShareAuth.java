/*
 * Adds a single bgDataID to the base authenticated request, with context, user ID and both keys
 * forwarded to AuthApiRequest.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.request.badge;

import android.content.Context;

import com.lorrario.rundayfree.network.AuthApiRequest;

public class ReqBadgeShareAuth extends AuthApiRequest {

    int bgDataID;

    public ReqBadgeShareAuth(Context context, long userId, String apiKey, String authKey , int bgDataID) {
        super(context, userId, apiKey, authKey);
        this.bgDataID = bgDataID;
    }
}
