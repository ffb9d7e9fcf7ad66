/*
 * Holds one banner's identifiers, texts, image and link URLs, and a local isViewCount flag, with a
 * getter and setter for each. The two view-title getters turn a null value into an empty string,
 * so screens can show them without null checks. Every other getter returns the raw field, so an
 * unset string comes back null and an unset id comes back 0. isViewCount starts false and can be
 * changed through the public field or through its getter and setter.
 */
package com.lorrario.rundayfree.network.retrofit.banner.model.response.data;

import com.lorrario.rundayfree.util.LogUtil;

public class BannerObject {
    private int bannerSn;
    private String bannerTitle;
    private String bannerType;
    private int businessId;
    private int challengeId;
    private int eventId;
    /** url */
    private String hrefUrl;
    private String imageUrl;
    private int productId;
    private int storeId;
    /** 배너 클릭시 취해 할 액션 */
    private int targetId;
    private String viewSubTitle;
    private String viewTitle;

    /** viewCount 호출 여부 */
    public boolean isViewCount = false;

    public int getBannerSn() {
        return bannerSn;
    }

    public String getBannerTitle() {
        return bannerTitle;
    }

    public String getBannerType() {
        return bannerType;
    }

    public int getBusinessId() {
        return businessId;
    }

    public int getChallengeId() {
        return challengeId;
    }

    public int getEventId() {
        return eventId;
    }

    public String getHrefUrl() {
        return hrefUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getProductId() {
        return productId;
    }

    public int getStoreId() {
        return storeId;
    }

    public int getTargetId() {
        return targetId;
    }

    public String getViewSubTitle() {
        // A null value becomes an empty string; an empty value from the data passes through
        // unchanged.
        if(viewSubTitle == null)
            return "";
        return viewSubTitle;
    }

    public String getViewTitle() {
        // Logs the raw value before the null check, so a missing title shows as viewTitle=null in
        // the log on every call.
        LogUtil.log("viewTitle="+viewTitle);
        if(viewTitle == null)
            return "";
        return viewTitle;
    }

    public boolean isViewCount() {
        return isViewCount;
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
