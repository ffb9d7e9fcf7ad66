/*
 * Adds no fields of its own, so it holds only what RequestBaseSyncV2 and AppVersionInfo set.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class RemoveAdRequest extends RequestBaseSyncV2
{
    public RemoveAdRequest(Context mContext, String LSeq, String AT)
    {
        super(mContext, LSeq, AT);
    }
}
