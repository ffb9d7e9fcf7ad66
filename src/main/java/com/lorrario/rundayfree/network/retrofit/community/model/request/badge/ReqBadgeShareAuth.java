/*
 * Names one badge data record to share. After BaseAuthRequest takes the app data, user, device and
 * token, the constructor stores bgDataID with no validation.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.request.badge;

import com.lorrario.rundayfree.AppData;
import com.lorrario.rundayfree.network.retrofit.BaseAuthRequest;

public class ReqBadgeShareAuth extends BaseAuthRequest {

    int bgDataID;

    public ReqBadgeShareAuth(AppData appData, long userId, String deviceId, String authToken, int bgDataID) {
        super(appData, userId, deviceId, authToken);
        this.bgDataID = bgDataID;
    }
}
