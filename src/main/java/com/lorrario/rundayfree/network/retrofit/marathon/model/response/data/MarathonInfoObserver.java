/*
 * Holds a marathon's name, competition name, distance, banner image, start, end and check times
 * and apply count; checkTime is the only field with a setter, so it is the one value callers can
 * replace after the object is filled.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response.data;

import java.util.Date;

public class MarathonInfoObserver {
    String name;
    String competitionName;
    double distance;
    String bannerImage;
    Date startTime;
    Date endTime;
    Date checkTime;
    int applyCount;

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
     * Stores the given Date reference as is, null included.
     */
    public void setCheckTime(Date checkTime) {
        this.checkTime = checkTime;
    }
}
