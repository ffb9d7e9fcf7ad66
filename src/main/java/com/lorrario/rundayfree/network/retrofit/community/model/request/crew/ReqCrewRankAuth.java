/*
 * Asks for a crew ranking of a given rankType and searchDate. Both values are kept as unparsed
 * strings, and the crew ID and auth fields pass up through ReqBaseAuthCrewId.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.request.crew;

import com.lorrario.rundayfree.AppData;
import com.lorrario.rundayfree.network.retrofit.community.model.request.ReqBaseAuthCrewId;

public class ReqCrewRankAuth extends ReqBaseAuthCrewId {

    String rankType;
    String searchDate;
    int page;
    int pageCount;

    /**
     * Leaves page and pageCount at the int default of 0. The second constructor sets both, for
     * example page 2 and pageCount 20.
     */
    public ReqCrewRankAuth(AppData appData, long userId, String deviceId, String authToken, int crewID, String rankType,
            String searchDate) {
        super(appData, userId, deviceId, authToken, crewID);
        this.rankType = rankType;
        this.searchDate = searchDate;
    }

    public ReqCrewRankAuth(AppData appData, long userId, String deviceId, String authToken, int crewID, String rankType,
            String searchDate, int page, int pageCount) {
        super(appData, userId, deviceId, authToken, crewID);
        this.rankType = rankType;
        this.searchDate = searchDate;
        this.page = page;
        this.pageCount = pageCount;
    }
}
