/*
 * Edits an existing crew. Every create setting and key constant comes from ReqCrewMakeAuth, and
 * this class adds only the crewID that picks which crew changes.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.request.crew;

import com.lorrario.rundayfree.AppData;

public class ReqCrewUpdateAuth extends ReqCrewMakeAuth {

    /**
     * Key for the crewID field, added to the six keys inherited from ReqCrewMakeAuth. crewID is
     * assigned only after super returns, so it is still 0 while the parent constructor runs.
     */
    public static final String CREW_ID_PARAM = "crewID";
    int crewID; // 크루 key

    public ReqCrewUpdateAuth(AppData appData, long userId, String deviceId, String authToken, String title, String content,
            String location1, int open, int autoJoin, int maxMember, int crewID) {
        super(appData, userId, deviceId, authToken, title, content, location1, open, autoJoin, maxMember);
        this.crewID = crewID;
    }

}
