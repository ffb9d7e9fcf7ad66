package com.lorrario.rundayfree.common.network.retrofit.runday.model.request.crew;

import android.content.Context;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.ReqBaseAuthCrewId;

public class ReqCrewSummaryAuth extends ReqBaseAuthCrewId {

    String sortType;

    /**
     * sortType is stored unchecked. A null is kept as null.
     */
    public ReqCrewSummaryAuth(Context context, long userID, String deviceToken, String token, int crewID, String sortType) {
        super(context, userID, deviceToken, token, crewID);

        this.sortType = sortType;
    }

}
