/*
 * Adds a nickname string to the user sequence and token given to RequestBaseSyncV2; null or empty
 * is stored as passed.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class GetFriendsListRequest extends RequestBaseSyncV2
{
    String nickname;

    public GetFriendsListRequest(Context context, String userSeq, String accesstoken, String nickname)
    {
        super(context, userSeq, accesstoken);
        this.nickname = nickname;
    }
}
