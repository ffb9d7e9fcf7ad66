/*
 * Response model with one read-only CrewRunningFeedSettingInfoObject in the capitalised field
 * SettingInfo, which is null until it is assigned.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew;

import app.version.ApiResponse;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.data.CrewRunningFeedSettingInfoObject;

public class ResCrewRunningFeedInfo extends ApiResponse {

    CrewRunningFeedSettingInfoObject SettingInfo;

    public CrewRunningFeedSettingInfoObject getSettingInfo() {
        return SettingInfo;
    }
}
