/*
 * Plain holder for ID, LSeq and AT with getters and setters. It can be built empty and filled
 * later, or built with all three values at once. Unlike SyncVersionRequest, it does not extend
 * RequestBase and takes no Context.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import g7.c_2;

public class SyncRequest{

    @c_2("ID")
    public String ID;

    @c_2("LSeq")
    protected String LSeq;

    @c_2("AT")
    protected String AT;

    /**
     * The no-argument constructor leaves all three fields null until the setters run.
     */
    public SyncRequest(){};

    public String getAT() {
        return AT;
    }

    public String getID() {
        return ID;
    }

    public String getLSeq() {
        return LSeq;
    }

    public void setAT(String AT) {
        this.AT = AT;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setLSeq(String LSeq) {
        this.LSeq = LSeq;
    }

    public SyncRequest(String id, String LSeq, String AT) {
        this.ID = id;
        this.LSeq = LSeq;
        this.AT = AT;
    }
}
