/*
 * Carries two longs, friendsUID and oldestTrainingUID, beside the context, UID and Token passed to
 * RequestBaseSyncV2's constructor. Both are stored in argument order.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

/**
 * Api명 : 친구 프로필 운동 내역 더 내려받기
 */
public class GetFriendsProfileMoreRequest extends RequestBaseSyncV2 {
    long friendsUID;
    long oldestTrainingUID;

    public GetFriendsProfileMoreRequest(Context context, String UID, String Token, long friendsUID, long oldestTrainingUID) {
        super(context, UID, Token);
        this.friendsUID = friendsUID;
        this.oldestTrainingUID = oldestTrainingUID;
    }
}
