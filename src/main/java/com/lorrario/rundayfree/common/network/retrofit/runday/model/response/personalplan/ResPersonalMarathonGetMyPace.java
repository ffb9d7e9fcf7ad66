package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.personalplan;

import app.version.ApiResponse;

/**
 * There are no setters, so values come only from the response. A missing number reads as 0 and a
 * missing date as null.
 */
public class ResPersonalMarathonGetMyPace extends ApiResponse {

    double bestPace; // Double 최대 기록 페이스
    /**
     * The date is kept as the raw string and is not parsed here.
     */
    String bestRunningDate; // String 최근 러닝 기록일
    double lastTargetPace; // Double 최근에 설정한 목표 페이스
    int raceDifficulty; // Int 레이스 난이도

    public double getBestPace() {
        return bestPace;
    }

    public String getBestRunningDate() {
        return bestRunningDate;
    }

    public double getLastTargetPace() {
        return lastTargetPace;
    }

    public int getRaceDifficulty() {
        return raceDifficulty;
    }
}
