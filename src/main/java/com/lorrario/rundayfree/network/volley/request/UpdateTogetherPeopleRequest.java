/*
 * Links a trainingUID to a list of TogetherPeopleInfo entries. The list reference itself is
 * stored, so any later change the caller makes to that list shows up in this request.
 */
package com.lorrario.rundayfree.network.volley.request;

import com.lorrario.rundayfree.AppData;
import com.lorrario.rundayfree.network.volley.model.TogetherPeopleInfo;

import java.util.List;

public class UpdateTogetherPeopleRequest extends RequestBaseSyncV2
{
    long trainingUID;
    List<TogetherPeopleInfo> people;

    public UpdateTogetherPeopleRequest(AppData appData, String LSeq, String AT, long trainingUID, List<TogetherPeopleInfo> people)
    {
        super(appData, LSeq, AT);
        this.trainingUID = trainingUID;
        this.people = people;
    }
}
