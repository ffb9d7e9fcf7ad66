/*
 * Asks for the shoe list with only ID, LSeq and AT from SyncVersionRequest and no extra fields.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class ShoesGetListRequest extends SyncVersionRequest
{
    public ShoesGetListRequest(Context mContext, String ID, String LSeq, String AT)
    {
        super(mContext, ID, LSeq, AT);

    }
}
