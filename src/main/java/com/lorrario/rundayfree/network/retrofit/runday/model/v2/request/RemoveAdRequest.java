/*
 * Adds no fields of its own, so it holds only what RequestBaseSyncV2 and RequestBase store.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class RemoveAdRequest extends RequestBaseSyncV2 {

    public RemoveAdRequest(Context context, String LSeq, String AT) {
        super(context, LSeq, AT);
    }

}
