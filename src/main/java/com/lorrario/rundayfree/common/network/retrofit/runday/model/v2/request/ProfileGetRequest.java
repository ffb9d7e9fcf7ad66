/*
 * Adds no fields; the context, user sequence and token go to RequestBaseSyncV2 as they are.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class ProfileGetRequest extends RequestBaseSyncV2
{
    public ProfileGetRequest(Context context, String userSeq, String accesstoken)
    {
        super(context, userSeq, accesstoken);
    }
}
