/*
 * Broadcast screen data for one marathon: a MarathonInfo with names, start and end times, banner
 * image, video URL and live flag, plus CompetitionInfo entries with distance, icon and participant
 * and finisher counts. Both nested classes are static, so they are built on their own and handed
 * to the constructor. Titles are chosen per language by getTitle, which asks LanguageUtil for a
 * language code.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response;

import android.content.Context;

import com.lorrario.rundayfree.network.retrofit.marathon.MarathonBaseResponse;

import java.util.ArrayList;
import java.util.Date;

import language.LanguageType;
import language.LanguageUtil;

public class ResMarathonBroadcast extends MarathonBaseResponse {
    MarathonInfo marathonInfo;
    ArrayList<CompetitionInfo> competitionInfo;

    public ResMarathonBroadcast(Date checkTime, MarathonInfo marathonInfo, ArrayList<CompetitionInfo> competitionInfo) {
        // checkTime is not declared here; it is the field inherited from MarathonBaseResponse.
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

    public static class MarathonInfo {
        int marathonID;
        String nameKO;
        String nameEN;
        Date startTime;	//마라톤 시작 시간
        Date endTime;	//마라톤 종료 시간
        String bannerImage;	//배너 이미지
        String youtubeUrl;	//유투브 URL
        /**
         * isLive is an int, not a boolean, and getLive returns it unchanged, so callers decide
         * which values mean live.
         */
        int isLive;

        public MarathonInfo(int marathonID, String nameKO, String nameEN, Date startTime, Date endTime, String bannerImage,
                            String youtubeUrl, int isLive) {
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
         * Returns nameKO only when the language code is exactly "kor"; any other code, for example
         * "eng", yields nameEN, so English is the fallback for every non-Korean language.
         */
        public String getTitle(Context context, LanguageType type) {
            if (LanguageUtil.getLanguageCode(context,type).equals("kor")) {
                return nameKO;
            }
            return nameEN;
        }

        public String getYoutubeUrl() {
            return youtubeUrl;
        }
    }

    public static class CompetitionInfo {
        int competitionID;
        String nameKO;
        String nameEN;
        /**
         * A primitive double, unlike the boxed Double in ResMarathonCompetitionList, so it reads
         * 0.0 rather than null when unset.
         */
        double distance;
        int totalCount;	//참가자수
        int totalFinishCount;	//완주수
        /**
         * The two counts above are stored independently; nothing here checks that totalFinishCount
         * stays at or below totalCount.
         */
        String distanceIcon; //이미지

        public CompetitionInfo(int competitionID, String nameKO, String nameEN, double distance, int totalCount,
                               int totalFinishCount, String distanceIcon) {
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
         * Same rule as MarathonInfo.getTitle: "kor" gives nameKO, every other code gives nameEN.
         */
        public String getTitle(Context context, LanguageType type) {
            if (LanguageUtil.getLanguageCode(context,type).equals("kor")) {
                return nameKO;
            }
            return nameEN;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public int getTotalFinishCount() {
            return totalFinishCount;
        }
    }
}
