/*
 * Carries no fields of its own; everything it holds comes from RequestBaseSyncV2 and
 * RequestBaseV2.
 */
package com.lorrario.rundayfree.network.volley.request;

import com.lorrario.rundayfree.AppData;

public class GetFriendsListRequest extends RequestBaseSyncV2
{
    public GetFriendsListRequest(AppData appData, String LSeq, String AT)
    {
        super(appData, LSeq, AT);
    }
}
