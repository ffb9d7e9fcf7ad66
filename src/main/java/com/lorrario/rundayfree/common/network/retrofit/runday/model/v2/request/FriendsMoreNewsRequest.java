/*
 * Adds one long, OldestNewsUID, to the user sequence, token and language handed to the
 * four-argument SyncVersionRequest constructor.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

@SuppressWarnings("unused")
public class FriendsMoreNewsRequest extends SyncVersionRequest
{
    long OldestNewsUID;

    public FriendsMoreNewsRequest(Context context, String userSeq, String accesstoken, String lang, long OldestNewsUID)
    {
        super(context, userSeq, accesstoken,lang);
        this.OldestNewsUID = OldestNewsUID;
    }
}
