/*
 * Holds a runner's profile summary from the race server. It carries the nickname and profile
 * image, counts of races joined, completed and given up, a status code, a top rank with a total,
 * and a start time. Every field is read only through its getter.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response.data;

import java.util.Date;

public class RaceRunnerInfoObject {

    public int getCompleteCount() {
        return completeCount;
    }

    public int getGiveUpCount() {
        return giveUpCount;
    }

    public int getJoinCount() {
        return joinCount;
    }

    public String getNickname() {
        return nickname;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public Date getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public int getTopMyRank() {
        return topMyRank;
    }

    public int getTopTotalNum() {
        return topTotalNum;
    }


    int completeCount;          // 조회 시점까지 완료한 대회
    int giveUpCount;            // 조회 시점까지 포기한 대회
    int joinCount;              // 참여한 대회 수
    String nickname;            // 사용자의 별명 (닉네임)
    String profileImage;        // 유저의 프로필 사진
    /**
     * Raw code, returned as an int with no mapping to an enum in this class.
     */
    int status;
    /**
     * topMyRank and topTotalNum are returned separately; no ratio or text is built from them here.
     */
    int topMyRank;
    int topTotalNum;
    Date startTime;


}
