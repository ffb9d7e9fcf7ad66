/*
 * Base for the shoe requests: it stores ID, LSeq and AT exactly as given, and subclasses or
 * callers can replace them through setters. Unlike RequestBaseSyncV2, an empty LSeq is not turned
 * into "0".
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

import com.lorrario.rundayfree.network.RequestBase;

import g7.c_2;

public class SyncVersionRequest extends RequestBase {

    @c_2("ID")
    protected String ID;

    @c_2("LSeq")
    protected String LSeq;

    @c_2("AT")
    protected String AT;

    public SyncVersionRequest(Context context, String id, String LSeq, String AT) {
        super(context);
        this.ID = id;
        this.LSeq = LSeq;
        this.AT = AT;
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
}
