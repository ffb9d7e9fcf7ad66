/*
 * Adds one long, OldestRequestUID, passed through unchanged, to the email, login sequence and
 * token given to SyncVersionRequest.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class FriendsMoreFriendRequest extends SyncVersionRequest
{
    long OldestRequestUID;

    public FriendsMoreFriendRequest(Context context, String email, String loginSeq, String accessToken, long OldestRequestUID)
    {
        super(context, email, loginSeq, accessToken);
        this.OldestRequestUID = OldestRequestUID;
    }
}
