/*
 * Adds a peldeDexID to the base authenticated request, forwarding context, user ID, API key and
 * auth key to AuthApiRequest unchanged.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.request;

import android.content.Context;

import com.lorrario.rundayfree.network.AuthApiRequest;

public class ReqBaseAuthPeldeDexId extends AuthApiRequest {
    int peldeDexID = 0;

    public ReqBaseAuthPeldeDexId(Context context , long userId, String apiKey, String authKey, int peldeDexID) {
        super(context,userId,  apiKey, authKey);
        this.peldeDexID = peldeDexID;
    }
}
