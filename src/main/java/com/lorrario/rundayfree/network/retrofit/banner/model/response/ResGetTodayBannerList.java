/*
 * Response that adds four banner groups to BaseResponse. The bottom, business and native groups
 * are BannerListObject lists with a rolling time, while the main slot is a single BannerObject.
 */
package com.lorrario.rundayfree.network.retrofit.banner.model.response;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.banner.model.response.data.BannerListObject;
import com.lorrario.rundayfree.network.retrofit.banner.model.response.data.BannerObject;

public class ResGetTodayBannerList extends BaseResponse {
    /**
     * Only getters exist, so these fields are filled from outside the class, for example by
     * reflection; a group missing from the data stays null.
     */
    private BannerListObject bottomBanner;
    private BannerListObject businessBanner;
    private BannerObject mainBanner;
    private BannerListObject nativeBanner;

    public BannerListObject getBottomBanner() {
        return bottomBanner;
    }

    public BannerListObject getBusinessBanner() {
        return businessBanner;
    }

    public BannerObject getMainBanner() {
        return mainBanner;
    }

    public BannerListObject getNativeBanner() {
        return nativeBanner;
    }
}
