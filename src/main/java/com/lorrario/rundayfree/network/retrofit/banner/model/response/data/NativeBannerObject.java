/*
 * Wraps a banner list whose getter never returns null: when unset, it hands back a new empty
 * ArrayList on each call, so items added to that list are not kept.
 */
package com.lorrario.rundayfree.network.retrofit.banner.model.response.data;

import java.util.ArrayList;
import java.util.List;

public class NativeBannerObject {
    private List<BannerObject> bannerList;

    public List<BannerObject> getBannerList() {
        if(bannerList == null)
            return new ArrayList<>();
        return bannerList;
    }
}
