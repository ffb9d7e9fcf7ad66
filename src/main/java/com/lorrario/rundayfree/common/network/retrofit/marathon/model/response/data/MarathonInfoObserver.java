/*
 * Summary of a marathon for display: name, competition name, banner image, distance, times and
 * applyCount. Only checkTime can change after creation, through setCheckTime; every other field is
 * read-only.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data;

import java.util.Date;

public class MarathonInfoObserver {

    int applyCount;
    String bannerImage;
    Date checkTime;
    String competitionName;
    double distance;
    Date endTime;
    String name;
    Date startTime;

    public int getApplyCount() {
        return applyCount;
    }
    public String getBannerImage() {
        return bannerImage;
    }
    public Date getCheckTime() {
        return checkTime;
    }
    public String getCompetitionName() {
        return competitionName;
    }
    public double getDistance() {
        return distance;
    }
    public Date getEndTime() {
        return endTime;
    }
    public String getName() {
        return name;
    }
    public Date getStartTime() {
        return startTime;
    }
    /**
     * Stores the caller's reference itself, so later getCheckTime calls return that same Date
     * object.
     */
    public void setCheckTime(Date checkTime) {
        this.checkTime = checkTime;
    }
}
