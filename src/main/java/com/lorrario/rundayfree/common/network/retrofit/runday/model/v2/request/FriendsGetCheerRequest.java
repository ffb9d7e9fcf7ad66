/*
 * Credentials-only request: the email, login sequence and token go to SyncVersionRequest, and
 * nothing else is added.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class FriendsGetCheerRequest extends SyncVersionRequest
{
    public FriendsGetCheerRequest(Context context, String email, String loginSeq, String accessToken)
    {
       super(context, email, loginSeq, accessToken);
    }
}
