/*
 * Read-only response that pairs the most recent attempt with the top-ranked one for a plan and
 * course. Each attempt has its uid, date, step count, distance and running time, and the response
 * adds today's challenger count and list. No setters are declared, so the private fields can be
 * filled only from inside the class or by reflection.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.network.BaseResponse;

import java.util.List;

public class ChallengeStepupHistoryResponse extends BaseResponse {

    private int planId, courseId;
    private String recentUID,bestUID; //recent, 랭킹1위의 uid
    private String recentDate, bestDate; //recent와 bestUID의 날짜
    private int  recentStepCount, bestStepCount;//recent와 랭킹1위의 step수
    private double  recentDistance, bestDistance;//recent와 랭킹1위의 distance 수
    private int recentTime, bestTime;//recent와 랭킹1위의 runningTime 수

    /**
     * The count is stored apart from the list, and nothing here ties it to the list's size.
     */
    private int todayChallengerCount; //오늘 도전자 수
    /**
     * Stays null when never assigned, so check it before iterating.
     */
    private List<TodayChallenger> todayChallengerList;

    public int getPlanId() { return planId; }
    public int getCourseId() { return courseId; }
    public String getRecentUID() { return recentUID; }
    public String getBestUID() { return bestUID; }
    public String getRecentDate() { return recentDate; }
    public String getBestDate() { return bestDate; }
    public int getRecentStepCount() { return recentStepCount; }
    public int getBestStepCount() { return bestStepCount; }
    public double getRecentDistance() { return recentDistance; }
    public double getBestDistance() { return bestDistance; }
    public int getRecentTime() { return recentTime; }
    public int getBestTime() { return bestTime; }

    public int getTodayChallengerCount() { return todayChallengerCount; }
    public List<TodayChallenger> getTodayChallengerList() { return todayChallengerList; }


    /**
     * One of today's challengers: an index, a nickname and a running time, with getters only and
     * no setters.
     */
    public static class TodayChallenger {
        private int idx;
        private String nickname;
        private int runningTime;

        public int getIdx() { return idx; }
        public String getNickname() { return nickname; }
        public int getRunningTime() { return runningTime; }
    }
}
