/*
 * Holds an email and a Firebase uid with the RequestBase context data; unlike the sync requests it
 * carries no login sequence or AT.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

import com.lorrario.rundayfree.network.RequestBase;

public class SNSConnectCheckRequest extends RequestBase {

    String email;
    String firebaseUid;

    public SNSConnectCheckRequest(Context context, String email, String firebaseUid) {
        super(context);

        this.email = email;
        this.firebaseUid = firebaseUid;
    }
}
