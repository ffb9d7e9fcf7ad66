/*
 * Request body for changing the cheer-up setting of one competition; the setting is an int code
 * stored as given, on top of the UserAuthInfo credentials.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.request;

import android.content.Context;

import app.version.UserAuthInfo;

public class ReqCheerUpSetting extends UserAuthInfo {

    int competitionID;
    int cheerUpSetting;

    public ReqCheerUpSetting(Context context, long userID, String accessToken, String loginSeq, int competitionID, int cheerUpSetting) {
        super(context, userID, accessToken, loginSeq);
        this.competitionID = competitionID;
        this.cheerUpSetting = cheerUpSetting;
    }
}
