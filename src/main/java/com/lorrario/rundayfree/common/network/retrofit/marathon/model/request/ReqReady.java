/*
 * Request body sent before a race with the runner's profile: a gender code, birthday, height,
 * location and cheer-up setting, plus the marathon and competition IDs and UserAuthInfo
 * credentials.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.request;

import android.content.Context;

import app.version.UserAuthInfo;

public class ReqReady extends UserAuthInfo {

    int marathonID;
    int competitionID;
    int gender;
    /**
     * Birthday and location are strings in whatever format the caller passes.
     */
    String birthday;
    float height;
    String location;
    int cheerUpSetting;

    public ReqReady(Context context, long userID, String accessToken, String loginSeq, int marathonID, int competitionID, int gender, String birthday, float height, String location, int cheerUpSetting) {
        super(context, userID, accessToken, loginSeq);
        this.marathonID = marathonID;
        this.competitionID = competitionID;
        this.gender = gender;
        this.birthday = birthday;
        this.height = height;
        this.location = location;
        this.cheerUpSetting = cheerUpSetting;
    }
}
