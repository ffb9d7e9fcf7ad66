/*
 * Adds nothing to SyncVersionRequest; it holds only the ID, LSeq and AT passed in.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class ShoesGetListRequest extends SyncVersionRequest {

    public ShoesGetListRequest(Context context, String id, String LSeq, String AT) {
        super(context, id, LSeq, AT);
    }
}
