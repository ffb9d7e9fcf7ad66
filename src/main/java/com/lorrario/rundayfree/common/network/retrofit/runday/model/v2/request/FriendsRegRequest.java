/*
 * Carries one FriendsUID, copied from the lowercase friendsUID parameter, along with the user
 * sequence, token and language.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class FriendsRegRequest extends SyncVersionRequest
{
    long FriendsUID;

    public FriendsRegRequest(Context context, String userSeq, String accesstoken, String lang, long friendsUID)
    {
        super(context, userSeq, accesstoken,lang);
        FriendsUID = friendsUID;
    }
}
