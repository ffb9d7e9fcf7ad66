/*
 * Combines the common RequestBaseV2 fields with ID, LSeq and AT, whose JSON names @SerializedName
 * fixes for Gson. Unlike RequestBaseSyncV2, it stores LSeq as passed, with no "0" substitution for
 * an empty value. The setters let callers replace any of the three values after construction.
 */
package com.lorrario.rundayfree.network.volley.request;

import com.google.gson.annotations.SerializedName;
import com.lorrario.rundayfree.AppData;

public class SyncVersionRequest extends RequestBaseV2
{
    @SerializedName("ID")
    protected String ID;

    @SerializedName("LSeq")
    protected String LSeq;

    @SerializedName("AT")
    protected String AT;

    public SyncVersionRequest(AppData appData, String ID, String LSeq, String AT)
    {
        super(appData);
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
