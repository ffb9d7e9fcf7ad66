package com.lorrario.rundayfree.common.network.retrofit.runday.model.request.smartplan;

import android.content.Context;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.ReqBaseAuthPeldeDexId;

@SuppressWarnings({"WeakerAccess", "unused"})
public class ReqPeldeDexCancelTraining extends ReqBaseAuthPeldeDexId {
    private int  reasonType;
    private String reasonMsg;

    // reasonType and reasonMsg are stored unchecked, so a null reasonMsg stays null.
    // peldeDexId goes to the base class.
    public ReqPeldeDexCancelTraining(Context context, long userId, String accessToken, String loginSeq, int peldeDexId, int reasonType, String reasonMsg) {
        super(context, userId, accessToken, loginSeq, peldeDexId);
        this.reasonType = reasonType;
        this.reasonMsg = reasonMsg;
    }
}
