/*
 * Looks up a user by email: the caller's email, login sequence and token go to SyncVersionRequest,
 * while Email holds the address being searched for.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class FriendFindNickEmailRequest extends SyncVersionRequest
{
    String Email;

    public FriendFindNickEmailRequest(Context context, String userEmail, String loginSeq, String accessToken, String email)
    {
        super(context, userEmail, loginSeq, accessToken);
        Email = email;
    }
}
