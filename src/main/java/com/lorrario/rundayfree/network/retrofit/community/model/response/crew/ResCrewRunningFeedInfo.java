/*
 * Response carrying one CrewRunningFeedSettingInfoObject in a field named SettingInfo with a
 * capital S. getSettingInfo returns it as stored.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.response.crew;

import com.lorrario.rundayfree.network.retrofit.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.community.model.response.crew.data.CrewRunningFeedSettingInfoObject;

public class ResCrewRunningFeedInfo extends BaseResponse {

    CrewRunningFeedSettingInfoObject SettingInfo;

    public CrewRunningFeedSettingInfoObject getSettingInfo() {
        return SettingInfo;
    }
}
