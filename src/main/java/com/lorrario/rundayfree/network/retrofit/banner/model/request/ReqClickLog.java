/*
 * Builds a RequestBase from the context and adds a banner serial, the user's gender code and a
 * birth string, each copied as given.
 */
package com.lorrario.rundayfree.network.retrofit.banner.model.request;

import android.content.Context;

import com.lorrario.rundayfree.network.RequestBase;

public class ReqClickLog extends RequestBase {
    int bannerSn;
    int gender;
    String birth;

    public ReqClickLog(Context context, int bannerSn, int gender, String birth) {
        super(context);

        this.bannerSn = bannerSn;
        this.gender = gender;
        this.birth = birth;
    }
}
