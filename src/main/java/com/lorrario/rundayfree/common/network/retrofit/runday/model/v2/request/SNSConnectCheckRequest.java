/*
 * Holds an email and a Firebase uid on top of the AppVersionInfo data. Both are stored as passed,
 * and the class carries no LSeq or AT.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

import app.version.AppVersionInfo;

public class SNSConnectCheckRequest extends AppVersionInfo
{
    String email;
    String firebaseUid;

    public SNSConnectCheckRequest(Context mContext, String email, String firebaseUid)
    {
        super(mContext);
        this.email = email;
        this.firebaseUid = firebaseUid;
    }

}
