/*
 * Carries one crew ID on top of the auth fields. The constructor passes app data, user, device and
 * token to BaseAuthRequest before it stores crewID, and several crew requests extend this class.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.request;

import com.lorrario.rundayfree.AppData;
import com.lorrario.rundayfree.network.retrofit.BaseAuthRequest;

public class ReqBaseAuthCrewId extends BaseAuthRequest {

    int crewID;

    public ReqBaseAuthCrewId(AppData appData, long userId, String deviceId, String authToken, int crewID) {
        super(appData, userId, deviceId, authToken);
        this.crewID = crewID;
    }
}
