/*
 * Holds ID, LSeq and AT under fixed JSON names set through Gson's @SerializedName, without
 * RequestBaseV2's version and locale fields. It can be built empty and filled through the setters,
 * or built in one step with the three-argument constructor.
 */
package com.lorrario.rundayfree.network.volley.request;

import com.google.gson.annotations.SerializedName;

public class SyncRequest
{
    @SerializedName("ID")
    protected String ID;

    @SerializedName("LSeq")
    protected String LSeq;

    @SerializedName("AT")
    protected String AT;

    public SyncRequest() {}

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

    public SyncRequest(String ID, String LSeq, String AT)
    {
        this.ID = ID;
        this.LSeq = LSeq;
        this.AT = AT;
    }
}
