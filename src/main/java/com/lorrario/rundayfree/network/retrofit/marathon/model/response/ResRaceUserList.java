/*
 * Holds the live overall ranking during a marathon: the contest's main details, the caller's rank,
 * the full rank list and a counter tied to ranking changes. Unlike most responses here it is built
 * through a constructor, which also sets the inherited checkTime field. Its nested MarathonInfo
 * picks the Korean or English contest name by the language LanguageUtil reports.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response;

import android.content.Context;

import com.lorrario.rundayfree.network.retrofit.marathon.MarathonBaseResponse;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.MarathonRankObject;

import java.util.Date;
import java.util.List;

import util.LanguageType;
import util.LanguageUtil;

/**
 * 마라톤 중일 때, 전체 순위 목록
 */
@SuppressWarnings("unused")
public class ResRaceUserList extends MarathonBaseResponse {

    MarathonInfo marathonInfo;                      // 마라톤 대회 메인 정보
    MarathonRankObject myRank;                      // 내 순위 정보
    int rankUpdateIndex;                            // 순위 정보 업데이트 시 증가되는 값 (순위 정보가 바뀌었는지 판별하는 값)
    List<MarathonRankObject> rankList;              // 전체 순위 목록

    /**
     * Stores every argument as given, with no null checks and no copying. The caller's rankList is
     * therefore the very list getRankList later returns, so changes to it show through.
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
     * A static nested class, so its own constructor can build it without any ResRaceUserList
     * instance.
     */
    public static class MarathonInfo {

        int marathonID;         // 마라톤 아이디
        String nameKO;          // 마라톤 대회 이름
        String nameEN;
        Date startTime;         // 대회 시작 시간
        Date endTime;           // 대회 종료 시간
        double distance;        // 거리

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

        /**
         * 언어에 따른 마라톤 명 셋팅
         *
         * @param languageType 언어 타입
         */
        public String getTitle(Context context, LanguageType languageType) {
            // The match is exact and case-sensitive. The code kor returns nameKO, while any other
            // code, such as eng or KOR, returns nameEN. If getLanguage returns null, the equals
            // call throws a NullPointerException.
            if (LanguageUtil.getLanguage(context, languageType).equals("kor")) {
                return nameKO;
            } else {
                return nameEN;
            }
        }

    }

}
