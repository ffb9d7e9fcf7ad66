package com.lorrario.rundayfree.network.retrofit.runday.model.response.personalplan;

import com.lorrario.rundayfree.network.BaseResponse;

/**
 * Pace values arrive as doubles. bestRunningDate stays a raw string and is never parsed here.
 */
public class ResPersonalMarathonGetMyPace extends BaseResponse {

    /**
     * 최상 페이스
     */
    double bestPace;
    /**
     * 최상 페이스 기록 달성 날짜
     */
    String bestRunningDate;
    /**
     * 훈련 계산에 사용된 최신 목표 페이스
     */
    double lastTargetPace;

    /**
     * 계산 대상 거리 난이도
     */
    int raceDifficulty;




    /**
     * The difficulty is passed through as the raw integer.
     */
    public int getRaceDifficulty() {
        return raceDifficulty;
    }

    public double getBestPace() {
        return bestPace;
    }

    public String getBestRunningDate() {
        return bestRunningDate;
    }

    public double getLastTargetPace() {
        return lastTargetPace;
    }
}
