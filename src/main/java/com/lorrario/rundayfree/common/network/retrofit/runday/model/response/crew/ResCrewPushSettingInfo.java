/*
 * Response model with one read-only CrewPushSettingInfoObject in the capitalised field
 * SettingInfo, which is null until it is assigned.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew;

import app.version.ApiResponse;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.data.CrewPushSettingInfoObject;

public class ResCrewPushSettingInfo extends ApiResponse {

    CrewPushSettingInfoObject SettingInfo;

    public CrewPushSettingInfoObject getSettingInfo() {
        return SettingInfo;
    }
}
