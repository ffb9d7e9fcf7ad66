/*
 * Holds a banner with a target ID, banner type, image URL and link URL.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response.data;

public class RaceBannerObject {
    int targetID;
    int bannerType;
    String imgUrl;
    String linkUrl;

    public RaceBannerObject(int targetID, int bannerType, String imgUrl) {
        this.targetID = targetID;
        this.bannerType = bannerType;
        this.imgUrl = imgUrl;
        // linkUrl is set to an empty string rather than left null, so getLinkUrl never returns
        // null for objects built by this constructor.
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
