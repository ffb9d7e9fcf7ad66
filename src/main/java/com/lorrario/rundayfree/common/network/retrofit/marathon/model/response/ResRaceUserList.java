/*
 * Holds a race ranking list together with the marathon it belongs to. A MarathonInfo, a myRank
 * entry, a rankUpdateIndex and the rank list sit beside the checkTime inherited from
 * TimedResponse. Unlike the other responses here, it has a full constructor, so it can be built
 * directly in code as well as read.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response;

import android.content.Context;

import com.lorrario.rundayfree.common.network.retrofit.marathon.TimedResponse;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.MarathonRankObject;

import java.util.Date;
import java.util.List;

import app.prefs.AppConfig;
import app.prefs.MintyPreferenceManager;

public class ResRaceUserList extends TimedResponse {
    MarathonInfo marathonInfo;
    MarathonRankObject myRank;
    int rankUpdateIndex;
    List<MarathonRankObject> rankList;

    /**
     * Sets every field, including the inherited checkTime. The list and Date are kept by
     * reference, so later changes to the passed list show through getRankList.
     */
    public ResRaceUserList(Date checkTime, MarathonInfo marathonInfo, MarathonRankObject myRank, int rankUpdateIndex, List<MarathonRankObject> rankList) {
        this.checkTime = checkTime;
        this.marathonInfo = marathonInfo;
        this.myRank = myRank;
        this.rankUpdateIndex = rankUpdateIndex;
        this.rankList = rankList;
    }

    public MarathonInfo getMarathonInfo() {
        return marathonInfo;
    }

    public MarathonRankObject getMyRank() {
        return myRank;
    }

    public List<MarathonRankObject> getRankList() {
        return rankList;
    }

    public int getRankUpdateIndex() {
        return rankUpdateIndex;
    }

    /**
     * Has no setters. Its Date values are stored and handed out by reference, so changing a
     * returned Date changes this object too.
     */
    public static class MarathonInfo {
        int marathonID;
        String nameKO;
        String nameEN;
        Date startTime;
        Date endTime;
        double distance;

        public MarathonInfo(int marathonID, String nameKO, String nameEN, Date startTime, Date endTime, double distance) {
            this.marathonID = marathonID;
            this.nameKO = nameKO;
            this.nameEN = nameEN;
            this.startTime = startTime;
            this.endTime = endTime;
            this.distance = distance;
        }

        public double getDistance() {
            return distance;
        }

        public Date getEndTime() {
            return endTime;
        }

        public int getMarathonID() {
            return marathonID;
        }

        public Date getStartTime() {
            return startTime;
        }

        public String getTitle(Context context, MintyPreferenceManager preferenceManager) {
            // Returns nameKO only when the language code equals exactly "kor", which is a
            // case-sensitive match. Any other code, such as "KOR" or "eng", gives nameEN. A null
            // code would throw at equals.
            if(AppConfig.getLanguageCode(context).equals("kor"))
                return nameKO;
            else
                return nameEN;
        }
    }
}
