/*
 * Banner entry with an image URL, a link URL, a banner type and a target ID.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data;

/** 하단 베너 정보 **/
public class RaceBannerObject {
    String imgUrl;
    String linkUrl;

    int bannerType;
    int targetID;

    /**
     * Sets linkUrl to an empty string instead of leaving it null, so banners built through this
     * constructor return a non-null link.
     */
    public RaceBannerObject(int targetID, int bannerType, String imgUrl) {
        this.targetID = targetID;
        this.bannerType = bannerType;
        this.imgUrl = imgUrl;
        this.linkUrl = "";
    }

    public int getBannerType() {
        return bannerType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public int getTargetID() {
        return targetID;
    }
}
