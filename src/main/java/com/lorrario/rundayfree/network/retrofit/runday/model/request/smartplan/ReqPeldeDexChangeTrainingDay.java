/*
 * PeldeDex-scoped request that carries a list of Boolean flags for training days alongside the
 * auth values.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.request.smartplan;

import android.content.Context;

import com.lorrario.rundayfree.network.retrofit.runday.model.request.ReqBaseAuthPeldeDexId;

import java.util.ArrayList;

public class ReqPeldeDexChangeTrainingDay extends ReqBaseAuthPeldeDexId {
    private ArrayList<Boolean> trainingDay;

    public ReqPeldeDexChangeTrainingDay(Context context, long userId, String accessToken, String deviceId, int peldeDexId, ArrayList<Boolean> trainingDay) {
        super(context, userId, accessToken, deviceId, peldeDexId);
        // The caller's list reference is kept rather than copied, so later changes to that same
        // ArrayList show up in this request. Its length is not checked.
        this.trainingDay = trainingDay;
    }
}
