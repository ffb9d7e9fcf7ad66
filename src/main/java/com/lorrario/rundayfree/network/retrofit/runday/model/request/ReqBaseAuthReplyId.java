/*
 * Adds one reply ID to the base authenticated request; the constructor forwards context, user ID
 * and both keys to AuthApiRequest first.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.request;

import android.content.Context;

import com.lorrario.rundayfree.network.AuthApiRequest;

public class ReqBaseAuthReplyId extends AuthApiRequest {
    int replyID = 0;

    public ReqBaseAuthReplyId(Context context , long userId, String apiKey, String authKey, int replyID) {
        super(context,userId,  apiKey, authKey);
        this.replyID = replyID;
    }
}
