package com.lorrario.rundayfree.network.retrofit.marathon.model.request.data;

import java.util.Date;

/**
 * One sample sent in ReqRunningSync.raceData. Per-sample values such as distance and stepCount sit
 * beside running totals such as accDistance and accStepCount.
 */
public class RaceObject {
    float latitude;//수신 위도
    float longitude;// 수신 경도
    float altitude; //수신 절대 고도
    float accuracy; //수신 정확도
    float pace; //구간 페이스
    float distance; //구간 거리
    long runningTime; //구간 달린 시간
    Date logTime; // 수신 시간
    int stepCount;// 스텝수
    float accDistance; // 누적 거리
    int accStepCount; //누적 스탭수
    int heartRate; //심박수

    public RaceObject(float latitude, float longitude, float altitude, float accuracy, float pace, float distance, long runningTime, Date logTime, int stepCount, float accDistance, int accStepCount, int heartRate) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.accuracy = accuracy;
        this.pace = pace;
        this.distance = distance;
        this.runningTime = runningTime;
        // logTime keeps the caller's Date object, so mutating that Date later changes this sample.
        this.logTime = logTime;
        this.stepCount = stepCount;
        this.accDistance = accDistance;
        this.accStepCount = accStepCount;
        this.heartRate = heartRate;
    }
}
