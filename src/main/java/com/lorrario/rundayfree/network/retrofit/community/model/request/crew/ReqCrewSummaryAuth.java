/*
 * Asks for a summary of one crew ordered by the sortType string. The string is stored as passed,
 * null included, while the crew ID and auth fields go up through ReqBaseAuthCrewId.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.request.crew;

import com.lorrario.rundayfree.AppData;
import com.lorrario.rundayfree.network.retrofit.community.model.request.ReqBaseAuthCrewId;

public class ReqCrewSummaryAuth extends ReqBaseAuthCrewId {

    String sortType;

    public ReqCrewSummaryAuth(AppData appData, long userId, String deviceId, String authToken, int crewID, String sortType) {
        super(appData, userId, deviceId, authToken, crewID);
        this.sortType = sortType;
    }
}
