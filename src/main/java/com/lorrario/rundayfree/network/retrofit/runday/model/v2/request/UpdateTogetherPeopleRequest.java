/*
 * Holds a training UID and a list of TogetherPeopleInfo entries alongside the RequestBaseSyncV2
 * login sequence and AT.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

import com.lorrario.rundayfree.network.retrofit.runday.model.v2.model.TogetherPeopleInfo;

import java.util.List;

public class UpdateTogetherPeopleRequest extends RequestBaseSyncV2 {

    long trainingUID;
    List<TogetherPeopleInfo> people;

    public UpdateTogetherPeopleRequest(Context context, String LSeq, String AT, long trainingUID, List<TogetherPeopleInfo> people) {
        super(context, LSeq, AT);
        this.trainingUID = trainingUID;
        // The list reference is stored directly, so changes the caller makes to it after
        // construction show up in this request.
        this.people = people;
    }


}
