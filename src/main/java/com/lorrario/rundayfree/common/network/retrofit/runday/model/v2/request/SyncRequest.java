/*
 * Plain holder for ID, LSeq and AT with getters and setters. @SerializedName fixes the JSON keys
 * Gson uses, so renaming a field keeps its wire name. Unlike the other request bases here, it
 * neither extends AppVersionInfo nor takes a Context.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import com.google.gson.annotations.SerializedName;

public class SyncRequest
{
    @SerializedName("ID")
    public String ID;
    @SerializedName("LSeq")
    protected String LSeq;
    @SerializedName("AT")
    protected String AT;

    public String getAT()
    {
        return AT;
    }

    public String getID()
    {
        return ID;
    }

    public String getLSeq()
    {
        return LSeq;
    }

    /**
     * The no-argument constructor leaves all three fields null until the setters run.
     */
    public SyncRequest()
    {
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

    public SyncRequest(String ID, String LSeq, String AT)
    {
        this.ID = ID;
        this.LSeq = LSeq;
        this.AT = AT;
    }
}
