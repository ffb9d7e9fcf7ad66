/*
 * Request naming one target by its long UID, toUID, on top of RequestBaseSyncV2.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class CheerUpRequest extends RequestBaseSyncV2 {
    long toUID;

    public CheerUpRequest(Context context, String id, String dataKey, long toUID) {
        super(context, id, dataKey);
        this.toUID = toUID;
    }
}
