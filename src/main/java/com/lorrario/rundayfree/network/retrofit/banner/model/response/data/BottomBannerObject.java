/*
 * Same list-plus-rolling-time shape as BannerListObject but read-only; the getters return null or
 * 0 when the fields are unset.
 */
package com.lorrario.rundayfree.network.retrofit.banner.model.response.data;

import java.util.List;

public class BottomBannerObject {
    List<BannerObject> bannerList;
    int rollingTime;

    public List<BannerObject> getBannerList() {
        return bannerList;
    }

    public int getRollingTime() {
        return rollingTime;
    }
}
