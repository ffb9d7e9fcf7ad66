/*
 * Pairs a crew ID and credentials, kept by ReqBaseAuthCrewId, with a sort type string for a crew
 * summary request.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.request.crew;

import android.content.Context;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.ReqBaseAuthCrewId;

public class ReqCrewSummaryAuth extends ReqBaseAuthCrewId {

    String sortType;

    public ReqCrewSummaryAuth(Context context, long userID, String accessToken, String loginSeq, int crewID, String sortType) {
        super(context, userID, accessToken, loginSeq, crewID);

        // Not checked against any set of values; null is kept as null.
        this.sortType = sortType;
    }

}
