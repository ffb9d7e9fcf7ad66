/*
 * Parent for the request models here that need LSeq and AT. Each subclass forwards both through
 * this constructor after the Context is handed to AppVersionInfo.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

import com.lorrario.rundayfree.common.util.TextUtil;

import app.version.AppVersionInfo;

public class RequestBaseSyncV2 extends AppVersionInfo
{
    String LSeq;
    String AT;

    public RequestBaseSyncV2(Context mContext, String LSeq, String AT)
    {
        super(mContext);
        // a missing login sequence is sent as "0"
        this.LSeq = TextUtil.isNullOrEmpty(LSeq) ? "0" : LSeq;
        // AT gets no substitution, so a null or empty value is kept as is.
        this.AT = AT;
    }
}
