/*
 * Carries two longs, friendsUID and oldestTrainingUID, on top of the user sequence and token given
 * to RequestBaseSyncV2; both are stored exactly as passed.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class GetFriendsProfileMoreRequest extends RequestBaseSyncV2
{

    long friendsUID;
    long oldestTrainingUID;

    public GetFriendsProfileMoreRequest(Context context, String userSeq, String accesstoken, long friendsUID, long oldestTrainingUID)
    {
        super(context, userSeq, accesstoken);
        this.friendsUID = friendsUID;
        this.oldestTrainingUID = oldestTrainingUID;
    }
}
