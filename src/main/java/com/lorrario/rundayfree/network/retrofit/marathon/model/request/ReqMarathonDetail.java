/*
 * Request on RequestBase that adds only a competition id, stored as given with no range check.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.request;

import android.content.Context;

import com.lorrario.rundayfree.network.RequestBase;

public class ReqMarathonDetail extends RequestBase {
    int competitionID;

    public ReqMarathonDetail(Context context, int competitionID) {
        super(context);

        this.competitionID = competitionID;
    }

}
