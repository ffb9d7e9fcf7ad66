/*
 * Pages through one crew's feed. crewID goes up through ReqBaseAuthCrewId, and page, limit and
 * lastID are stored as passed; the like and reply lists use the same three fields with a feed ID.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.request.feed;

import com.lorrario.rundayfree.AppData;
import com.lorrario.rundayfree.network.retrofit.community.model.request.ReqBaseAuthCrewId;

public class ReqFeedListAuth extends ReqBaseAuthCrewId {

    int page;
    int limit;
    int lastID;

    public ReqFeedListAuth(AppData appData, long userId, String deviceId, String authToken, int crewID, int page, int limit, int lastID) {
        super(appData, userId, deviceId, authToken, crewID);
        this.page = page;
        this.limit = limit;
        this.lastID = lastID;
    }
}
