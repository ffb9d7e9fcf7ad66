/*
 * Carries only ID, LSeq and AT from SyncVersionRequest, plus the common fields.
 */
package com.lorrario.rundayfree.network.volley.request;

import com.lorrario.rundayfree.AppData;

public class ShoesGetListRequest extends SyncVersionRequest
{
    public ShoesGetListRequest(AppData appData, String ID, String LSeq, String AT)
    {
        super(appData, ID, LSeq, AT);
    }
}
