/*
 * Crew edit request that reuses every creation field of ReqCrewMakeAuth. It adds the crewID of the
 * crew being edited along with that field's parameter name.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.request.crew;

import android.content.Context;

public class ReqCrewUpdateAuth extends ReqCrewMakeAuth {

    public static final String CREW_ID_PARAM = "crewID";

    int crewID;

    public ReqCrewUpdateAuth(Context context, long userId, String appKey, String authorization, String title, String content, String location1, int open, int autoJoin, int maxMember, int crewID) {
        super(context, userId, appKey, authorization, title, content, location1, open, autoJoin, maxMember);
        this.crewID = crewID;
    }

}
