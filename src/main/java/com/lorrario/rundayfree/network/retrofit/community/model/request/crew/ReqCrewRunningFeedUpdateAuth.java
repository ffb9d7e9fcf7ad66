/*
 * Updates one crew setting, the int runHistFeedAdd. The crew ID and auth fields pass up through
 * ReqBaseAuthCrewId before the value is stored unchecked.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.request.crew;

import com.lorrario.rundayfree.AppData;
import com.lorrario.rundayfree.network.retrofit.community.model.request.ReqBaseAuthCrewId;

public class ReqCrewRunningFeedUpdateAuth extends ReqBaseAuthCrewId {

    int runHistFeedAdd;

    public ReqCrewRunningFeedUpdateAuth(AppData appData, long userId, String deviceId, String authToken, int crewID, int runHistFeedAdd) {
        super(appData, userId, deviceId, authToken, crewID);
        this.runHistFeedAdd = runHistFeedAdd;
    }
}
