/*
 * Has no payload beyond the base fields; the constructor only forwards LSeq and AT.
 */
package com.lorrario.rundayfree.network.volley.request;

import com.lorrario.rundayfree.AppData;

public class ProfileGetRequest extends RequestBaseSyncV2
{
    public ProfileGetRequest(AppData appData, String LSeq, String AT)
    {
        super(appData, LSeq, AT);
    }
}
