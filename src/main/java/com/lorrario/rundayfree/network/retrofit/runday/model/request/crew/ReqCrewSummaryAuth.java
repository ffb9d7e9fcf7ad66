/*
 * Crew summary request with one sort type string. The constructor parameter sortByType is stored
 * in the field sortType.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.request.crew;

import android.content.Context;

import com.lorrario.rundayfree.network.retrofit.runday.model.request.ReqBaseAuthCrewId;

public class ReqCrewSummaryAuth extends ReqBaseAuthCrewId {

    String sortType;

    public ReqCrewSummaryAuth(Context context, long userId, String appKey, String authorization, int crewID, String sortByType) {
        super(context, userId, appKey, authorization, crewID);
        this.sortType = sortByType;
    }

}
