/*
 * Wraps one banner serial number in a RequestBase built from the given context, with no check on
 * the value.
 */
package com.lorrario.rundayfree.network.retrofit.banner.model.request;

import android.content.Context;

import com.lorrario.rundayfree.network.RequestBase;

public class ReqViewCount extends RequestBase {
    int bannerSn;

    public ReqViewCount(Context context, int bannerSn) {
        super(context);
        this.bannerSn = bannerSn;
    }
}
