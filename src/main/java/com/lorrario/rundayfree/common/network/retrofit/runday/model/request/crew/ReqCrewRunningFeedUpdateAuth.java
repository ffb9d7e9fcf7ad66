/*
 * Pairs a crew ID and the user's credentials, kept by ReqBaseAuthCrewId, with a single int
 * setting, runHistFeedAdd, for the crew's running feed.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.request.crew;

import android.content.Context;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.ReqBaseAuthCrewId;

public class ReqCrewRunningFeedUpdateAuth extends ReqBaseAuthCrewId {

    int runHistFeedAdd;

    public ReqCrewRunningFeedUpdateAuth(Context context, long userID, String accessToken, String loginSeq, int crewID, int runHistFeedAdd) {
        super(context, userID, accessToken, loginSeq, crewID);

        // Any int is accepted and stored as passed.
        this.runHistFeedAdd = runHistFeedAdd;
    }

}
