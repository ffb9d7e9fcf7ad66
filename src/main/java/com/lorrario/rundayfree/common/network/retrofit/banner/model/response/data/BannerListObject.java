/*
 * Pairs a BannerObject list with an int rolling time. Getters return the fields unchanged, so an
 * unfilled list reads as null and an unfilled time as 0. Setters replace both values.
 */
package com.lorrario.rundayfree.common.network.retrofit.banner.model.response.data;

import java.util.List;

public class BannerListObject {
    List<BannerObject> bannerList;
    int rollingTime;

    public List<BannerObject> getBannerList() {
        return bannerList;
    }

    public int getRollingTime() {
        return rollingTime;
    }

    public void setBannerList(List<BannerObject> bannerList) {
        this.bannerList = bannerList;
    }

    public void setRollingTime(int rollingTime) {
        this.rollingTime = rollingTime;
    }
}
