/*
 * Adds LSeq and AT to the common request fields after the RequestBaseV2 constructor has filled
 * them.
 */
package com.lorrario.rundayfree.network.volley.request;

import com.lorrario.rundayfree.AppData;
import com.lorrario.rundayfree.util.StringUtil;

public class RequestBaseSyncV2 extends RequestBaseV2
{
    String LSeq;
    String AT;

    public RequestBaseSyncV2(AppData appData, String LSeq, String AT)
    {
        super(appData);

        // An LSeq that StringUtil.isEmpty reports as empty is stored as "0", so "" becomes "0"
        // while "42" is kept; AT gets no such default.
        if(StringUtil.isEmpty(LSeq))
            this.LSeq = "0";
        else
            this.LSeq = LSeq;

        this.AT = AT;
    }
}
