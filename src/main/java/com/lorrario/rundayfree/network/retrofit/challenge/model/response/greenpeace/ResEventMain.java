/*
 * Carries one response's progress state: the current mission id and state, current and maximum
 * distance, an end flag, display texts and images, a top-three rank list and the mission list.
 * Each getter returns its field unchanged, except getEventEnd, which turns the int eventEnd into a
 * boolean.
 */
package com.lorrario.rundayfree.network.retrofit.challenge.model.response.greenpeace;

import app.version.ApiResponse;
import com.lorrario.rundayfree.network.retrofit.challenge.model.response.greenpeace.data.EventRankObject;
import com.lorrario.rundayfree.network.retrofit.challenge.model.response.greenpeace.data.MissionObject;

import java.util.List;

public class ResEventMain extends ApiResponse {
    int curMissionID;
    int curMissionState;
    int groupCert;
    /**
     * Nothing here keeps curDistance between 0 and maxDistance, and a maxDistance of 0 is passed
     * on as it is, so code that computes a ratio must guard against it.
     */
    double curDistance;
    double maxDistance;
    String title;
    String helpUrl;
    String finishImg;
    String curMissionImg;
    /**
     * Stored as an int and read back only through getEventEnd's comparison.
     */
    int eventEnd;
    String runStartBtnText;

    List<EventRankObject> top3;
    List<MissionObject> missions;

    public int getGroupCert() {
        return groupCert;
    }

    public int getCurMissionState() {
        return curMissionState;
    }

    /**
     * True only when eventEnd is exactly 1. For example, 1 gives true, while 0, 2 and -1 all give
     * false.
     */
    public boolean getEventEnd() {
        return eventEnd == 1;
    }

    public int getCurMissionID() {
        return curMissionID;
    }


    public String getTitle() {
        return title;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    public double getMaxDistance() {
        return maxDistance;
    }

    public double getCurDistance() {
        return curDistance;
    }

    public List<EventRankObject> getTop3() {
        return top3;
    }

    public List<MissionObject> getMissions() {
        return missions;
    }

    public String getFinishImg() {
        return finishImg;
    }

    public String getCurMissionImg() {
        return curMissionImg;
    }

    public String getRunStartBtnText() {
        return runStartBtnText;
    }
}
