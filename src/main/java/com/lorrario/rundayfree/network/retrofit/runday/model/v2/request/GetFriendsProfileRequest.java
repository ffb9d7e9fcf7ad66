/*
 * Carries one friendsUID long beside the context, UID and Token passed to RequestBaseSyncV2's
 * constructor.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

/**
 * Api명 : 친구 프로필 요청
 */
public class GetFriendsProfileRequest extends RequestBaseSyncV2 {
    long friendsUID;

    public GetFriendsProfileRequest(Context context, String UID, String Token, long friendsUID) {
        super(context, UID, Token);
        this.friendsUID = friendsUID;
    }
}
