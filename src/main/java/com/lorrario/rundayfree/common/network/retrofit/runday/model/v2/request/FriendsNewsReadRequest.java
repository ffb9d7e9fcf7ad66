/*
 * Carries a single NewsUID along with the user sequence, token and language given to
 * SyncVersionRequest.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class FriendsNewsReadRequest extends SyncVersionRequest
{
    long NewsUID;

    public FriendsNewsReadRequest(Context context, String userSeq, String accesstoken, String lang, long NewsUID)
    {
        super(context, userSeq, accesstoken,lang);
        this.NewsUID = NewsUID;
    }
}
