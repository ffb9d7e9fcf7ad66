/*
 * Response model grouping today's banners into three fields: a business list, one main banner and
 * a native list. The getters return each field as stored, so any of them may be null if it was
 * never filled.
 */
package com.lorrario.rundayfree.common.network.retrofit.banner.model.response;

import com.lorrario.rundayfree.common.network.retrofit.banner.model.response.data.BannerListObject;
import com.lorrario.rundayfree.common.network.retrofit.banner.model.response.data.BannerObject;

import app.version.ApiResponse;

public class ResGetTodayBannerList extends ApiResponse {
    private BannerListObject businessBanner;
    private BannerObject mainBanner;
    /**
     * This field is typed BannerListObject, not NativeBannerObject, so getNativeBanner gets none
     * of NativeBannerObject's fallback from a null list to an empty one.
     */
    private BannerListObject nativeBanner;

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
