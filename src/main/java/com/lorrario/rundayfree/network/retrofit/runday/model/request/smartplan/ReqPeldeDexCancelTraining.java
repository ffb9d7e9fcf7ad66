/*
 * Request tied to a PeldeDex id that adds a cancellation reason as an int code and as free text.
 * Both are private, set once and not validated.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.request.smartplan;

import android.content.Context;

import com.lorrario.rundayfree.network.retrofit.runday.model.request.ReqBaseAuthPeldeDexId;

public class ReqPeldeDexCancelTraining extends ReqBaseAuthPeldeDexId {
    private int reasonType;
    private String reasonMsg;

    public ReqPeldeDexCancelTraining(Context context, long userId, String accessToken, String deviceId, int peldeDexId, int reasonType, String reasonMsg) {
        super(context, userId, accessToken, deviceId, peldeDexId);
        this.reasonType = reasonType;
        this.reasonMsg = reasonMsg;
    }
}
