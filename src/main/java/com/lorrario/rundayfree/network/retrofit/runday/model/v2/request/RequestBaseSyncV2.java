/*
 * Shared base for the v2 requests that carry a login sequence and an AT value; subclasses pass
 * both through this constructor and then add their own fields.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

import com.lorrario.rundayfree.network.RequestBase;
import com.lorrario.rundayfree.util.StringUtil;

public class RequestBaseSyncV2 extends RequestBase {

    String LSeq;
    String AT;

    public RequestBaseSyncV2(Context context, String LSeq, String AT) {
        super(context);

        // an empty login sequence is sent as "0"
        this.LSeq = StringUtil.isEmpty(LSeq) ? "0" : LSeq;
        // AT is stored unchanged, with no substitute for an empty value of the kind LSeq gets.
        this.AT = AT;
    }
}
