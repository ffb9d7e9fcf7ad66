/*
 * Holds only the inherited fields; its constructor just forwards LSeq and AT to RequestBaseSyncV2.
 */
package com.lorrario.rundayfree.network.volley.request;

import com.lorrario.rundayfree.AppData;

public class HasRemoveAdRequest extends RequestBaseSyncV2
{
    public HasRemoveAdRequest(AppData appData, String LSeq, String AT)
    {
        super(appData, LSeq, AT);
    }
}
