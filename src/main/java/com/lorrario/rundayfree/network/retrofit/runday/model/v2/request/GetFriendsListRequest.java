/*
 * Carries a nickname string beside the context, UID and Token passed to RequestBaseSyncV2's
 * constructor, storing null as given.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

/**
 * Api명 : 친구 리스트 가져오기
 */
public class GetFriendsListRequest extends RequestBaseSyncV2 {
    String nickname;

    public GetFriendsListRequest(Context context, String UID, String Token, String nickname) {
        super(context, UID, Token);

        this.nickname = nickname;
    }
}
