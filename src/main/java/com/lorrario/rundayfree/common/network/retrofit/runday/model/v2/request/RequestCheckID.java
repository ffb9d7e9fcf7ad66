/*
 * Wraps a single ID string with the AppVersionInfo data; unlike RequestBaseSyncV2 subclasses, it
 * has no LSeq or AT fields.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

import app.version.AppVersionInfo;

public class RequestCheckID extends AppVersionInfo
{
    private String ID;

    public RequestCheckID(Context mContext, String ID)
    {
        super(mContext);
        this.ID = ID;
    }
}
