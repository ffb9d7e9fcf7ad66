/*
 * Extends RequestBaseV2 without sync fields and adds an email and a firebaseUid, stored exactly as
 * passed.
 */
package com.lorrario.rundayfree.network.volley.request;

import com.lorrario.rundayfree.AppData;

public class SNSConnectCheckRequest extends RequestBaseV2
{
    String email;
    String firebaseUid;

    public SNSConnectCheckRequest(AppData appData, String email, String firebaseUid) {
        super(appData);
        this.email = email;
        this.firebaseUid = firebaseUid;
    }
}
