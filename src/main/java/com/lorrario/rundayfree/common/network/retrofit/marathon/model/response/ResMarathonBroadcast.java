/*
 * Describes one broadcast marathon and its competitions as a MarathonInfo record and a list of
 * CompetitionInfo records. Both are static nested classes built through their constructors and
 * passed, with a check time, into the outer constructor. Titles in both nested classes are chosen
 * at call time from the app language code, so the same object can yield a Korean or English name
 * depending on the Context given.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response;

import android.content.Context;

import com.lorrario.rundayfree.common.network.retrofit.marathon.TimedResponse;

import java.util.ArrayList;
import java.util.Date;

import app.prefs.AppConfig;
import app.prefs.MintyPreferenceManager;

// 방송대회 목록 가져오기
public class ResMarathonBroadcast extends TimedResponse {

    MarathonInfo marathonInfo;

    ArrayList<CompetitionInfo> competitionInfo;

    /**
     * Sets the inherited checkTime directly, so a response built here carries the caller's time.
     * The competition list is stored as given, not copied.
     */
    public ResMarathonBroadcast(Date checkTime, MarathonInfo marathonInfo, ArrayList<CompetitionInfo> competitionInfo) {
        this.checkTime = checkTime;
        this.marathonInfo = marathonInfo;
        this.competitionInfo = competitionInfo;
    }

    public ArrayList<CompetitionInfo> getCompetitionInfo() {
        return competitionInfo;
    }

    public MarathonInfo getMarathonInfo() {
        return marathonInfo;
    }

    /**
     * A static nested type that is separate from ResMarathonChart.MarathonInfo despite the shared
     * name. Its fields are fixed after construction because there are no setters.
     */
    public static class MarathonInfo {

        int marathonID;

        String nameKO;

        String nameEN;

        Date startTime;

        Date endTime;

        String bannerImage;

        String youtubeUrl;

        int isLive;

        public MarathonInfo(int marathonID, String nameKO, String nameEN, Date startTime, Date endTime, String bannerImage, String youtubeUrl, int isLive) {
            this.marathonID = marathonID;
            this.nameKO = nameKO;
            this.nameEN = nameEN;
            this.startTime = startTime;
            this.endTime = endTime;
            this.bannerImage = bannerImage;
            this.youtubeUrl = youtubeUrl;

            this.isLive = isLive;
        }


        public String getBannerImage() {
            return bannerImage;
        }

        public Date getEndTime() {
            return endTime;
        }

        /**
         * Returns the raw int isLive rather than a boolean, so callers must compare it against the
         * expected int values themselves.
         */
        public int getLive() {
            return isLive;
        }

        public int getMarathonID() {
            return marathonID;
        }

        public Date getStartTime() {
            return startTime;
        }

        /**
         * Only the exact code "kor" selects nameKO; any other code, for example "eng", selects
         * nameEN. The language code must not be null, because equals is called on it.
         */
        public String getTitle(Context context, MintyPreferenceManager preferenceManager) {
            if (AppConfig.getLanguageCode(context).equals("kor"))
                return nameKO;
            else
                return nameEN;
        }

        public String getYoutubeUrl() {
            return youtubeUrl;
        }
    }

    /**
     * One entry per competition. Distance is a primitive double here, so it can never be null,
     * unlike the boxed Double in ResMarathonCompetitionList.
     */
    public static class CompetitionInfo {

        int competitionID;

        String nameKO;

        String nameEN;

        double distance;

        int totalCount;

        int totalFinishCount;

        String distanceIcon;


        public CompetitionInfo(int competitionID, String nameKO, String nameEN, double distance, int totalCount, int totalFinishCount, String distanceIcon) {
            this.competitionID = competitionID;
            this.nameKO = nameKO;
            this.nameEN = nameEN;
            this.distance = distance;
            this.totalCount = totalCount;
            this.totalFinishCount = totalFinishCount;
            this.distanceIcon = distanceIcon;
        }

        public int getCompetitionID() {
            return competitionID;
        }

        public double getDistance() {
            return distance;
        }

        public String getDistanceIcon() {
            return distanceIcon;
        }

        /**
         * Uses the same language rule as MarathonInfo.getTitle: "kor" gives nameKO, and anything
         * else gives nameEN.
         */
        public String getTitle(Context context, MintyPreferenceManager preferenceManager) {
            if (AppConfig.getLanguageCode(context).equals("kor"))
                return nameKO;
            else
                return nameEN;
        }

        /**
         * Entrant and finisher totals are separate ints, and nothing here keeps totalFinishCount
         * at or below totalCount. A finish rate such as 30 / 120 = 0.25 therefore relies entirely
         * on the supplied numbers.
         */
        public int getTotalCount() {
            return totalCount;
        }

        public int getTotalFinishCount() {
            return totalFinishCount;
        }
    }
}
