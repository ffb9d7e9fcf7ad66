/*
 * Carries a single FriendsUID; the user sequence, token and language go to the SyncVersionRequest
 * constructor that takes a language.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class FriendsDeleteRequest extends SyncVersionRequest
{
    long FriendsUID;

    public FriendsDeleteRequest(Context context, String userSeq, String accesstoken, String lang, long FriendsUID)
    {
        super(context, userSeq, accesstoken,lang);
        this.FriendsUID = FriendsUID;
    }
}
