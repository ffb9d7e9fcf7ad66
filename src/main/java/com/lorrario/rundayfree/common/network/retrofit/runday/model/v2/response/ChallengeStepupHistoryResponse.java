/*
 * Pairs a best record and a most recent record with course and plan ids and a list of the day's
 * challengers. Each record has a distance, step count, time, date and identifier string. All
 * fields are private and only getters exist, so no code here assigns them; they hold 0, 0.0 or
 * null unless filled by reflection. TodayChallenger is a nested holder with the same read-only
 * shape.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response;

import app.version.ApiResponse;

import java.util.List;

public class ChallengeStepupHistoryResponse extends ApiResponse {
    /**
     * Distances are doubles, while step counts and times are ints, so only the distances can carry
     * fractions.
     */
    private double bestDistance; // 베스트 기록 총이동거리
    private int bestStepCount; // 베스트 기록 총 걸음수
    private int bestTime; // 베스트 기록 총이동시간
    private String bestDate; // 베스트 기록 날짜
    private double recentDistance; // 최근 기록 총이동거리
    private int recentStepCount; // 최근 기록 총 걸음수
    private int recentTime; // 최근 기록 총이동시간
    private String recentDate; // 최근 기록 날짜

    private int courseId;
    private int planId;

    /**
     * A separate int, not derived from the list, so it need not equal todayChallengerList.size().
     */
    private int todayChallengerCount;
    private List<TodayChallenger> todayChallengerList;

    /**
     * bestUID and recentUID are plain strings with no link enforced to the numeric fields above.
     */
    private String bestUID;
    private String recentUID;

    public double getBestDistance() {
        return bestDistance;
    }

    public int getBestStepCount() {
        return bestStepCount;
    }

    public int getBestTime() {
        return bestTime;
    }

    public String getBestDate() {
        return bestDate;
    }

    public double getRecentDistance() {
        return recentDistance;
    }

    public int getRecentStepCount() {
        return recentStepCount;
    }

    public int getRecentTime() {
        return recentTime;
    }

    public String getRecentDate() {
        return recentDate;
    }

    public int getCourseId() {
        return courseId;
    }

    public int getPlanId() {
        return planId;
    }

    public int getTodayChallengerCount() {
        return todayChallengerCount;
    }

    /**
     * Returns the list object itself rather than a copy, so caller changes show through here; it
     * is null when never filled.
     */
    public List<TodayChallenger> getTodayChallengerList() {
        return todayChallengerList;
    }

    public String getBestUID() {
        return bestUID;
    }

    public String getRecentUID() {
        return recentUID;
    }

    /**
     * Static, so it can be built without an enclosing instance; its three fields are private with
     * getters only.
     */
    public static class TodayChallenger {
        private int idx;
        private String nickname;
        private int runningTime;

        public int getIdx() {
            return idx;
        }

        public String getNickname() {
            return nickname;
        }

        public int getRunningTime() {
            return runningTime;
        }
    }
}
