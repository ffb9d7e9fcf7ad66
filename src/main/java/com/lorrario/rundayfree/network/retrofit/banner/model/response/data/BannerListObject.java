/*
 * Groups banner entries with a rolling time and, unlike BottomBannerObject, also has setters, so
 * callers can replace either value.
 */
package com.lorrario.rundayfree.network.retrofit.banner.model.response.data;

import java.util.List;

public class BannerListObject {
    List<BannerObject> bannerList;
    int rollingTime;

    /**
     * Returns the stored list itself, or null if it was never set.
     */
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
