/*
 * Request body built on AppVersionInfo, whose constructor receives the Context, adding the clicked
 * banner's serial number and the user's gender and birth value.
 */
package com.lorrario.rundayfree.common.network.retrofit.banner.model.request;

import android.content.Context;

import app.version.AppVersionInfo;

public class ReqClickLog extends AppVersionInfo {
    int bannerSn;
    int gender;
    /**
     * This field is named birth here but birthday in ReqGetTodayBannerList.
     */
    String birth;

    public ReqClickLog(Context context, int bannerSn, int gender , String birth) {
        super(context);
        this.bannerSn = bannerSn;
        this.gender = gender;
        this.birth = birth;
    }
}
