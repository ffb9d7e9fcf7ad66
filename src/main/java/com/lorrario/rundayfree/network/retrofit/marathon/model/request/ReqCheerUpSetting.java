/*
 * Authenticated request pairing a competition id with a cheer-receiving setting code; both are
 * copied without checks, so an out-of-range code is kept as given.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.request;

import android.content.Context;

import com.lorrario.rundayfree.network.AuthApiRequest;

public class ReqCheerUpSetting extends AuthApiRequest {
    int competitionID;  //응원받을 대회아이디
    int cheerUpSetting; //응원받기설정 1:응원받음 2.응원안받음

    public ReqCheerUpSetting(Context context, long userSn, String accessToken, String uuid, int competitionID, int cheerUpSetting) {
        super(context, userSn, accessToken, uuid);
        this.competitionID = competitionID;
        this.cheerUpSetting = cheerUpSetting;
    }
}
