/*
 * Carries height and weight as floats, nickname and birthday as strings and gender as an int,
 * beside the context, UID and Token passed to RequestBaseSyncV2's constructor. None of these
 * values is checked.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

/**
 * Api명 : 프로필 정보 업데이트
 */
public class ProfileUpdateRequest extends RequestBaseSyncV2 {
    float height;
    float weight;
    String nickname;
    String birthday;
    int gender;

    public ProfileUpdateRequest(Context context, String UID, String Token, float height, float weight, String nickname, String birthday, int gender) {
        super(context, UID, Token);
        this.height = height;
        this.weight = weight;
        this.nickname = nickname;
        this.birthday = birthday;
        this.gender = gender;
    }
}
