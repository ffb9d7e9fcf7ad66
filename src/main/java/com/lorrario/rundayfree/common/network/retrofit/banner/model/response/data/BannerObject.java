/*
 * Data holder for one banner: a serial number, titles, type, link and image URLs, and several int
 * ids, each with a getter and a setter. Only the two view-title getters turn null into an empty
 * string. The other getters return fields unchanged, so string fields may be null and int fields
 * 0. isViewCount is a client-side flag whose initializer sets it to false.
 */
package com.lorrario.rundayfree.common.network.retrofit.banner.model.response.data;

import logging.Logger;

public class BannerObject {
    private int bannerSn;
    private String bannerTitle;
    private String bannerType;
    private int businessId;
    private int challengeId;
    private int eventId;
    private String hrefUrl;
    private String imageUrl;
    private int productId;
    private int storeId;
    private int targetId;
    private String viewSubTitle;
    private String viewTitle;
    /**
     * This flag is public and is also reachable through isViewCount() and setViewCount(); Java
     * lets a method and a field share this name. The setter's name drops the "is" that the field
     * and getter carry.
     */
    public boolean isViewCount = false;

    public int getBannerSn() {
        return this.bannerSn;
    }

    public String getBannerTitle() {
        return this.bannerTitle;
    }

    public String getBannerType() {
        return this.bannerType;
    }

    public int getBusinessId() {
        return this.businessId;
    }

    public int getChallengeId() {
        return this.challengeId;
    }

    public int getEventId() {
        return this.eventId;
    }

    public String getHrefUrl() {
        return this.hrefUrl;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public int getProductId() {
        return this.productId;
    }

    public int getStoreId() {
        return this.storeId;
    }

    public int getTargetId() {
        return this.targetId;
    }

    public String getViewSubTitle() {
        // A null subtitle becomes "" so callers can bind the text without a null check; any stored
        // value comes back unchanged.
        return this.viewSubTitle == null ? "" : this.viewSubTitle;
    }

    public String getViewTitle() {
        // The log line runs on every call, before the null check. An unset title therefore logs as
        // viewTitle=null, while the method returns "".
        Logger.log("viewTitle=" + this.viewTitle);
        return this.viewTitle == null ? "" : this.viewTitle;
    }

    public boolean isViewCount() {
        return this.isViewCount;
    }

    public void setBannerSn(int bannerSn) {
        this.bannerSn = bannerSn;
    }

    public void setBannerTitle(String bannerTitle) {
        this.bannerTitle = bannerTitle;
    }

    public void setBannerType(String bannerType) {
        this.bannerType = bannerType;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public void setChallengeId(int challengeId) {
        this.challengeId = challengeId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public void setHrefUrl(String hrefUrl) {
        this.hrefUrl = hrefUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public void setViewCount(boolean isViewCount) {
        this.isViewCount = isViewCount;
    }

    public void setViewSubTitle(String viewSubTitle) {
        this.viewSubTitle = viewSubTitle;
    }

    public void setViewTitle(String viewTitle) {
        this.viewTitle = viewTitle;
    }

}
