/*
 * Unlike the other requests here, it extends RequestBase and passes only the Context up, so it
 * holds no user id, token or device id. contentType and targetID are stored as given.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.request.record;

import android.content.Context;

import com.lorrario.rundayfree.network.RequestBase;

public class ReqRunningSticker extends RequestBase {
    int contentType;
    int targetID;
    public ReqRunningSticker(Context context, int contentType, int targetID) {
        super(context);
        this.contentType = contentType;
        this.targetID = targetID;
    }
}
