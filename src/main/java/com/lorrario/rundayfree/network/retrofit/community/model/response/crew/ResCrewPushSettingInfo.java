/*
 * Response carrying one CrewPushSettingInfoObject in a field named SettingInfo with a capital S.
 * getSettingInfo returns it as stored.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.response.crew;

import com.lorrario.rundayfree.network.retrofit.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.community.model.response.crew.data.CrewPushSettingInfoObject;

public class ResCrewPushSettingInfo extends BaseResponse {

    CrewPushSettingInfoObject SettingInfo;

    public CrewPushSettingInfoObject getSettingInfo() {
        return SettingInfo;
    }
}
