/*
 * Request object that sends the user credentials and a peldeDexId through ReqBaseAuthPeldeDexId
 * and adds a list of per-day Boolean flags.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.request.smartplan;

import android.content.Context;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.ReqBaseAuthPeldeDexId;

import java.util.ArrayList;

@SuppressWarnings({"WeakerAccess", "unused"})
public class ReqPeldeDexChangeTrainingDay extends ReqBaseAuthPeldeDexId {
    // The constructor keeps the caller's list reference rather than a copy, so later edits to that
    // list show up in this request.
    private ArrayList<Boolean> trainingDay;

    public ReqPeldeDexChangeTrainingDay(Context context, long userId, String accessToken, String loginSeq, int peldeDexId, ArrayList<Boolean> trainingDay) {
        super(context, userId, accessToken, loginSeq, peldeDexId);
        this.trainingDay = trainingDay;
    }
}
