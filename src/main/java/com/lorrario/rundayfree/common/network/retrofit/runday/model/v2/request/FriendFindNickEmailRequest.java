package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

/**
 * Friend lookup by email. The address is stored as given, with no trim or null check.
 */
public class FriendFindNickEmailRequest extends SyncVersionRequest
{
    String Email;

    public FriendFindNickEmailRequest(Context context, String userSeq, String accesstoken, String lang, String email)
    {
        super(context, userSeq, accesstoken, lang);
        Email = email;
    }
}
