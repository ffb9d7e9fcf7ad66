/*
 * Holds popup settings; the constructor sets only the url and the cancel flag, and the remaining
 * fields keep their defaults (0 or null) unless something else writes them.
 */
package com.lorrario.rundayfree.network.volley.model;

public class PopupData {
    String popupUrl;

    boolean isCancel;

    public PopupData(String popupUrl, boolean isCancel) {
        this.popupUrl = popupUrl;
        this.isCancel = isCancel;
    }

    /**
     * Getters exist only for noticePopupId, title, detailUrl and order from this group.
     */
    int noticePopupId;
    int type;
    String registDate;
    String title;
    String detailUrl;
    int order;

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
