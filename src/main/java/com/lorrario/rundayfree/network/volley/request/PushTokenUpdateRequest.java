/*
 * Adds one token string to the sync fields. A null or empty token is stored unchanged, while an
 * empty LSeq becomes "0" in the base class.
 */
package com.lorrario.rundayfree.network.volley.request;

import com.lorrario.rundayfree.AppData;

public class PushTokenUpdateRequest extends RequestBaseSyncV2
{
    String token;
    public PushTokenUpdateRequest(AppData appData, String LSeq, String AT, String token)
    {
        super(appData, LSeq, AT);
        this.token = token;
    }
}
