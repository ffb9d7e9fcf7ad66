/*
 * Carries one friendsUID, stored unchanged, on top of the user sequence and token given to
 * RequestBaseSyncV2.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class GetFriendsProfileRequest extends RequestBaseSyncV2
{
    long friendsUID;

    public GetFriendsProfileRequest(Context context, String userSeq, String accesstoken, long friendsUID)
    {
        super(context, userSeq, accesstoken);
        this.friendsUID = friendsUID;
    }
}
