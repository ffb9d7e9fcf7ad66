/*
 * Looks up a user by nickname: the caller's email, login sequence and token go to
 * SyncVersionRequest, while NickName holds the name being searched for.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class FriendFindNickNameRequest extends SyncVersionRequest
{
    String NickName;

    public FriendFindNickNameRequest(Context context, String email, String loginSeq, String accessToken, String nickname)
    {
        super(context, email, loginSeq, accessToken);
        NickName = nickname;
    }
}
