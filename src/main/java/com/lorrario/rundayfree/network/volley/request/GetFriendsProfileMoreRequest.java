/*
 * Extends the base sync request with friendsUID and oldestTrainingUID. The constructor copies both
 * longs unchanged after the base constructor runs, with no check for zero or negative values.
 */
package com.lorrario.rundayfree.network.volley.request;

import com.lorrario.rundayfree.AppData;

public class GetFriendsProfileMoreRequest extends RequestBaseSyncV2
{
    long friendsUID;
    long oldestTrainingUID;
    public GetFriendsProfileMoreRequest(AppData appData, String LSeq, String AT, long friendsUID, long oldestTrainingUID)
    {
        super(appData, LSeq, AT);
        this.friendsUID = friendsUID;
        this.oldestTrainingUID  = oldestTrainingUID;
    }
}
