/*
 * Adds no fields: the email, login sequence and token go to SyncVersionRequest as they are.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class FriendsNotiListRequest extends SyncVersionRequest
{

    public FriendsNotiListRequest(Context context, String email, String loginSeq, String accessToken)
    {
        super(context, email, loginSeq, accessToken);
    }
}
