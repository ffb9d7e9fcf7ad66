/*
 * Holder for one push entry made of a banner number, type, main and sub ids, titles and a link.
 * Its fields are public, so they can be read and written directly or through the paired getters
 * and setters.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response;

@SuppressWarnings("unused")
public class PushData {

    public int bannerSn;
    /**
     * SubID starts with a capital letter, unlike its neighbours; getSubID and setSubID are the
     * accessors that reach it.
     */
    public int type, mainID, SubID;
    public String viewTitle, viewSubTitle, linkUrl;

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
     * The parameter is lower-case subID, so the assignment reaches the field SubID without a this
     * prefix.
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
