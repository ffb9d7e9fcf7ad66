/*
 * Declares no fields; its content is exactly what RequestBaseSyncV2 and RequestBaseV2 set.
 */
package com.lorrario.rundayfree.network.volley.request;

import com.lorrario.rundayfree.AppData;

public class RemoveAdRequest extends RequestBaseSyncV2
{
    public RemoveAdRequest(AppData appData, String LSeq, String AT)
    {
        super(appData, LSeq, AT);
    }
}
