/*
 * Authenticated request that ties a marathon and competition to the runner's gender, birthday,
 * height, country code and cheer setting, all copied from the constructor without checks.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.request;

import android.content.Context;

import com.lorrario.rundayfree.network.AuthApiRequest;

public class ReqReady extends AuthApiRequest {
    int marathonID;
    int competitionID;

    int gender;
    /**
     * Nothing here parses or checks this string, so a date in the wrong format is stored as is.
     */
    String birthday;//yyyy-MM-dd
    float height;
    String location; //국가코드
    int cheerUpSetting;//응원받기여부 1:Yes 0:No

    public ReqReady(Context context, long userSn, String accessToken, String uuid,
                    int marathonID, int competitionID,
                    int gender, String birthday,
                    float height, String location, int cheerUpSetting) {
        super(context, userSn, accessToken, uuid);
        this.marathonID = marathonID;
        this.competitionID = competitionID;
        this.gender = gender;
        this.birthday = birthday;
        this.height = height;
        this.location = location;
        this.cheerUpSetting = cheerUpSetting;
    }
}
