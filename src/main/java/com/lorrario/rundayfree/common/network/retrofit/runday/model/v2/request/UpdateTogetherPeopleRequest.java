/*
 * Sends a list of TogetherPeopleInfo entries for one training, keyed by trainingUID, together with
 * the base LSeq and AT.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.TogetherPeopleInfo;

import java.util.List;

public class UpdateTogetherPeopleRequest extends RequestBaseSyncV2
{
    long trainingUID;
    List<TogetherPeopleInfo> people; // - 함께한 사람의 정보

    public UpdateTogetherPeopleRequest(Context mContext, String LSeq, String AT, long trainingUID, List<TogetherPeopleInfo> people)
    {
        super(mContext, LSeq, AT);
        this.trainingUID = trainingUID;
        // Only the reference is stored, so edits to the caller's list before sending change what
        // this request holds.
        this.people = people;
    }
}
