/*
 * Request body for one section of a race run, adding distance, section time, running time and pace
 * to the marathon and competition IDs held by ReqMarathonInfoAuth.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.request;

import android.content.Context;

public class ReqSectionInfo extends ReqMarathonInfoAuth {

    float distance;
    String sectionTime;
    long runningTime;
    float pace;

    public ReqSectionInfo(Context context, long userID, String accessToken, String loginSeq, int marathonID, int competitionID, float distance, String sectionTime, long runningTime, float pace) {
        super(context, userID, accessToken, loginSeq, marathonID, competitionID);
        this.distance = distance;
        this.sectionTime = sectionTime;
        this.runningTime = runningTime;
        this.pace = pace;
    }
}
