package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

/**
 * Paging request keyed by OldestRequestUID, passed through unchanged and not checked.
 */
public class FriendsMoreFriendRequest extends SyncVersionRequest
{
    long OldestRequestUID;

    public FriendsMoreFriendRequest(Context context, String userSeq, String accesstoken, String lang, long OldestRequestUID)
    {
        super(context, userSeq, accesstoken, lang);
        this.OldestRequestUID = OldestRequestUID;
    }
}
