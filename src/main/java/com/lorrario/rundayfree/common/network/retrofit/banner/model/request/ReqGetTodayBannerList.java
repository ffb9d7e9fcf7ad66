/*
 * Request body built on AppVersionInfo from a Context, carrying the user's birthday and gender.
 */
package com.lorrario.rundayfree.common.network.retrofit.banner.model.request;

import android.content.Context;

import app.version.AppVersionInfo;

public class ReqGetTodayBannerList extends AppVersionInfo {
    String birthday;
    int gender;
    int platformType;

    public ReqGetTodayBannerList(Context context, String birthday, int gender) {
        super(context);
        // platformType is always 0 for this request, because the constructor offers no parameter
        // to change it.
        this.platformType = 0;
        this.birthday = birthday;
        this.gender = gender;
    }
}
