/*
 * Pairs a crew ID with a target user ID on top of the auth fields. The auth fields go to
 * BaseAuthRequest first, then both IDs are stored without checks; targetUserID is an int, while
 * the caller's own userId is a long.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.request;

import com.lorrario.rundayfree.AppData;
import com.lorrario.rundayfree.network.retrofit.BaseAuthRequest;

public class ReqBaseAuthCrewIdAndTargetUserId extends BaseAuthRequest {

    int crewID;
    int targetUserID;

    public ReqBaseAuthCrewIdAndTargetUserId(AppData appData, long userId, String deviceId, String authToken, int crewID,
            int targetUserID) {
        super(appData, userId, deviceId, authToken);
        this.crewID = crewID;
        this.targetUserID = targetUserID;
    }
}
