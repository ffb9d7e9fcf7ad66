/*
 * Holds the settings for a marathon popup: marathon ID, start and end times, visit mode, two image
 * URLs and the readyEnableMin and readyCloseMin values, all read-only.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response.data;

import java.util.Date;

public class MarathonPopupObject {

    int marathonID;
    Date startTime;
    Date endTime;
    int visitMode;
    int readyEnableMin;
    int readyCloseMin;
    String popupImageUrl;
    String popupImageUrl2;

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

    /**
     * Returns the raw int as held; this class does no arithmetic combining it with the start or
     * end time.
     */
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
