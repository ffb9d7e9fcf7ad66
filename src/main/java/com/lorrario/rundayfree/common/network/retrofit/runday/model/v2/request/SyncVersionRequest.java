/*
 * Base for the shoe requests here, adding ID, LSeq and AT under fixed Gson JSON keys to
 * AppVersionInfo. Values are stored as given, so an empty LSeq is not turned into "0" as
 * RequestBaseSyncV2 does. The setters let callers replace any of the three after construction, but
 * there are no getters.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import app.version.AppVersionInfo;

public class SyncVersionRequest extends AppVersionInfo
{
    @SerializedName("ID")
    protected String ID;
    @SerializedName("LSeq")
    protected String LSeq;
    @SerializedName("AT")
    protected String AT;

    public SyncVersionRequest(Context mContext, String ID, String LSeq, String AT)
    {
        super(mContext);
        this.ID = ID;
        this.LSeq = LSeq;
        this.AT = AT;
    }

    public void setAT(String AT)
    {
        this.AT = AT;
    }

    public void setID(String ID)
    {
        this.ID = ID;
    }

    public void setLSeq(String LSeq)
    {
        this.LSeq = LSeq;
    }
}
