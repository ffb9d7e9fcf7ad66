/*
 * Carries the fields of a push payload as public fields with matching getters and setters: a link
 * URL, a banner number, a type, a view title and subtitle, and a main and sub ID. Accessors
 * neither check nor convert values, so reading a field directly or through its getter gives the
 * same result.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response;

public class PushData{
    public String linkUrl;
    public int bannerSn;
    public int type;
    public String viewTitle;
    public String viewSubTitle;
    public int mainID;
    public int SubID;

    public int getBannerSn() {
        return bannerSn;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public int getMainID() {
        return mainID;
    }

    public int getSubID() {
        return SubID;
    }

    public int getType() {
        return type;
    }

    public String getViewSubTitle() {
        return viewSubTitle;
    }

    public String getViewTitle() {
        return viewTitle;
    }

    public void setBannerSn(int bannerSn) {
        this.bannerSn = bannerSn;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setMainID(int mainID) {
        this.mainID = mainID;
    }

    /**
     * The parameter is lowercase subID and the field is SubID, so the names differ and no this. is
     * needed.
     */
    public void setSubID(int subID) {
        SubID = subID;
    }


    public void setType(int type) {
        this.type = type;
    }

    public void setViewSubTitle(String viewSubTitle) {
        this.viewSubTitle = viewSubTitle;
    }

    public void setViewTitle(String viewTitle) {
        this.viewTitle = viewTitle;
    }


}
