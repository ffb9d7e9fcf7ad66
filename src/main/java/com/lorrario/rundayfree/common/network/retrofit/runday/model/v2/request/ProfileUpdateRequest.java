/*
 * Holds a profile update (height and weight as floats, nickname and birthday as strings, gender as
 * an int) on top of the LSeq and AT pair that RequestBaseSyncV2 keeps. Every value is stored
 * exactly as passed.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class ProfileUpdateRequest extends RequestBaseSyncV2
{
    float height;
    float weight;
    String nickname;
    String birthday;
    int gender;

    public ProfileUpdateRequest(Context mContext, String LSeq, String AT, float height, float weight, String nickname, String birthday, int gender)
    {
        super(mContext, LSeq, AT);
        this.height = height;
        this.weight = weight;
        this.nickname = nickname;
        this.birthday = birthday;
        this.gender = gender;
    }
}
