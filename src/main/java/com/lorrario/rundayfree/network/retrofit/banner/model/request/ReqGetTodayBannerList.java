/*
 * Request on RequestBase that adds one field to what the parent takes from the context.
 */
package com.lorrario.rundayfree.network.retrofit.banner.model.request;

import android.content.Context;

import com.lorrario.rundayfree.network.RequestBase;

public class ReqGetTodayBannerList extends RequestBase {
    /**
     * Stays 0, because no constructor argument or setter changes it.
     */
    int platformType = 0;

    public ReqGetTodayBannerList(Context context) {
        super(context);
    }
}
