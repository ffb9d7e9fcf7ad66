/*
 * Request body for one section of a run, adding distance, a section time string, running time and
 * pace to the marathon, competition and auth fields handled by ReqMarathonInfoAuth.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.request;

import android.content.Context;

public class ReqSectionInfo extends ReqMarathonInfoAuth {
    float distance; //구간 거리
    /**
     * sectionTime is a preformatted string and runningTime a raw long, and neither is derived from
     * the other here.
     */
    String sectionTime;  //구간 시작~끝 경과 시간
    long runningTime; //구간 달린 시간
    float pace; //구간 페이스
    public ReqSectionInfo(Context context, long userId, String accessToken, String refreshToken, int marathonID, int competitionID, float distance, String sectionTime, long runningTime, float pace) {
        super(context, userId, accessToken, refreshToken, marathonID, competitionID);
        this.distance = distance;
        this.sectionTime = sectionTime;
        this.runningTime = runningTime;
        this.pace = pace;
    }
}
