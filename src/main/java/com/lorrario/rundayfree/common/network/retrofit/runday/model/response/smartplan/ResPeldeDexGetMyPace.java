/*
 * Holds three numbers read through getters: distance and totalPace as doubles and runningTime as
 * an int. Each is 0 or 0.0 when it is left unset.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.smartplan;

import app.version.ApiResponse;

// 마라톤 - 차트 정보 조회
public class ResPeldeDexGetMyPace extends ApiResponse{

    private double distance;
    private int runningTime;
    private double totalPace; // 페이스

    public double getDistance() {
        return distance;
    }

    public int getRunningTime() {
        return runningTime;
    }

    public double getTotalPace() {
        return totalPace;
    }
}
