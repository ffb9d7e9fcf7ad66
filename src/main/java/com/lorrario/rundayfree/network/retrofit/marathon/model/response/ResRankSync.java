/*
 * Holds a snapshot of ranked users during a marathon as three lists (overall, male and female)
 * plus the caller's own entry. All four use the nested RankObject type, which carries distance,
 * nickname, rank and user id.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.network.retrofit.marathon.MarathonBaseResponse;

import java.util.List;

/**
 * 마라톤 중일 때, 순위 유저의 위치와 진행 거리 목록 조회
 */
@SuppressWarnings("unused")
public class ResRankSync extends MarathonBaseResponse {

    List<RankObject> totalRank;     /* 전체랭킹 */
    List<RankObject> maleRank;      /* 남성 랭킹 */
    List<RankObject> femaleRank;    /* 여성 랭킹 */
    RankObject myRank;             /* 내 정보 */

    public List<RankObject> getFemaleRank() {
        return femaleRank;
    }

    public List<RankObject> getMaleRank() {
        return maleRank;
    }

    public RankObject getMyRank() {
        return myRank;
    }

    public List<RankObject> getTotalRank() {
        return totalRank;
    }

    /**
     * An inner, non-static class, so every RankObject belongs to an enclosing ResRankSync. Its
     * getter for the nickname field is getNick.
     */
    public class RankObject {

        double distance;            /* 이동거리 */
        String nickname;            /* 닉네임 */
        int rank;                   /* 순위 */
        int userID;                 /* 유저 아이디 */

        public double getDistance() {
            return distance;
        }

        public String getNick() {
            return nickname;
        }

        public int getRank() {
            return rank;
        }

        public int getUserID() {
            return userID;
        }
    }
}
