/*
 * Describes one popup with its URLs, ID, order, title, type and a cancel flag. The only
 * constructor sets popupUrl and isCancel, so in an object built that way the other fields start as
 * null or 0.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.model;

public class PopupData {

    String detailUrl;
    int noticePopupId;
    int order;
    String popupUrl;
    boolean isCancel;
    String registDate;
    String title;
    int type;

    public PopupData(String popupUrl, boolean isCancel) {
        this.popupUrl = popupUrl;
        this.isCancel = isCancel;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public int getNoticePopupId() {
        return noticePopupId;
    }

    public int getOrder() {
        return order;
    }

    public String getPopupUrl() {
        return popupUrl;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCancel() {
        return isCancel;
    }

}
