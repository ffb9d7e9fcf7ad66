/*
 * Wraps an optional BannerObject list. When the list is null, getBannerList returns a new empty
 * ArrayList on each call, so items added to that list are not stored.
 */
package com.lorrario.rundayfree.common.network.retrofit.banner.model.response.data;

import java.util.ArrayList;
import java.util.List;

public class NativeBannerObject {
    private List<BannerObject> bannerList;


    public List<BannerObject> getBannerList() {
        return  this.bannerList == null ? new ArrayList<>() : this.bannerList;
    }

}
