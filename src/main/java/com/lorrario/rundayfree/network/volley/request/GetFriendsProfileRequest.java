/*
 * Adds one long, friendsUID, to the shared sync fields. Any value, including zero or a negative
 * number, is stored as given.
 */
package com.lorrario.rundayfree.network.volley.request;

import com.lorrario.rundayfree.AppData;

public class GetFriendsProfileRequest extends RequestBaseSyncV2
{
    long friendsUID;
    public GetFriendsProfileRequest(AppData appData, String LSeq, String AT, long friendsUID)
    {
        super(appData, LSeq, AT);
        this.friendsUID = friendsUID;
    }
}
