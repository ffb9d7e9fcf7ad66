/*
 * Request body built on AppVersionInfo from a Context, adding only the serial number of a viewed
 * banner.
 */
package com.lorrario.rundayfree.common.network.retrofit.banner.model.request;

import android.content.Context;

import app.version.AppVersionInfo;

public class ReqViewCount extends AppVersionInfo {
    int bannerSn;

    public ReqViewCount(Context context, int bannerSn) {
        super(context);
        this.bannerSn = bannerSn;
    }

}
