/*
 * Describes a notice popup with ID, type, title, date, order, detail and popup URLs, and a cancel
 * flag.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model;

public class PopupData
{
    int    noticePopupId;
    int    type;
    String title;
    String registDate;
    int    order;
    String detailUrl;
    String popupUrl;

    boolean isCancel;

    /**
     * The only constructor sets just the popup URL and the cancel flag, and every other field
     * keeps its default of null or 0 unless filled elsewhere.
     */
    public PopupData(String url, boolean isCancel) {
        this.popupUrl = url;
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
