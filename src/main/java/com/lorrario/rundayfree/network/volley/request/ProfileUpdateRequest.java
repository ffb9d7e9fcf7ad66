/*
 * Carries height, weight, nickname, birthday and gender alongside the sync fields. The constructor
 * copies each argument as given, so null strings and zero measurements are stored exactly as they
 * arrive.
 */
package com.lorrario.rundayfree.network.volley.request;

import com.lorrario.rundayfree.AppData;

public class ProfileUpdateRequest extends RequestBaseSyncV2
{
    float height;
    float weight;
    String nickname;
    String birthday;
    int gender;

    public ProfileUpdateRequest(AppData appData, String LSeq, String AT, float height, float weight, String nickname, String birthday, int gender) {
        super(appData, LSeq, AT);
        this.height = height;
        this.weight = weight;
        this.nickname = nickname;
        this.birthday = birthday;
        this.gender = gender;
    }
}
