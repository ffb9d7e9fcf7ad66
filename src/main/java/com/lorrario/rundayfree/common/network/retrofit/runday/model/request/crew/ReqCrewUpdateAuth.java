/*
 * Reuses every crew-creation field from ReqCrewMakeAuth and adds the ID of the crew being changed,
 * so an update carries the full set of crew values.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.request.crew;

import android.content.Context;

public class ReqCrewUpdateAuth extends ReqCrewMakeAuth {

    /**
     * Its value matches the field name crewID, like the _PARAM constants in the parent class.
     */
    public static final String CREW_ID_PARAM = "crewID";
    int crewID;

    public ReqCrewUpdateAuth(Context context, long userID, String accessToken, String loginSeq, String title, String content, String location1, int open, int autoJoin, int maxMember, int crewID) {
        super(context, userID, accessToken, loginSeq, title, content, location1, open, autoJoin, maxMember);

        this.crewID = crewID;
    }
}
