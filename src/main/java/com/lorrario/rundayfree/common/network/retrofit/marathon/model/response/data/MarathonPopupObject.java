package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data;

import java.util.Date;

/**
 * Popup settings for a marathon: a common image and time window, a second image with
 * readyEnableMin and readyCloseMin, plus marathonID and visitMode. All fields are read-only
 * through getters.
 */
public class MarathonPopupObject {
    /** 공통 팝업 **/
    String popupImageUrl;
    Date startTime;
    Date endTime;
    /** 준비완료 팝업 **/
    int readyEnableMin;
    /** 준비완료 팝업 **/
    String popupImageUrl2;
    int readyCloseMin;
    int marathonID;
    /**
     * visitMode is a raw int code, and nothing in this class maps it to named values.
     */
    int visitMode;

    public Date getEndTime() {
        return endTime;
    }
    public int getMarathonID() {
        return marathonID;
    }
    public String getPopupImageUrl() {
        return popupImageUrl;
    }
    public String getPopupImageUrl2() {
        return popupImageUrl2;
    }
    public int getReadyCloseMin() {
        return readyCloseMin;
    }
    public int getReadyEnableMin() {
        return readyEnableMin;
    }
    public Date getStartTime() {
        return startTime;
    }
    public int getVisitMode() {
        return visitMode;
    }
}
