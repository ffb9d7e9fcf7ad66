/*
 * Read-only pair of a BannerObject list and an int rolling time. With no setters or constructor,
 * only reflection or code in the same package can fill the fields.
 */
package com.lorrario.rundayfree.common.network.retrofit.banner.model.response.data;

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
