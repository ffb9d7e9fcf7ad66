/*
 * Response body holding one CrewRunningFeedSettingInfoObject in the capitalised field SettingInfo,
 * exposed read-only through its getter and with no setter.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.crew;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.crew.data.CrewRunningFeedSettingInfoObject;

public class ResCrewRunningFeedInfo extends BaseResponse {
    CrewRunningFeedSettingInfoObject SettingInfo;

    public CrewRunningFeedSettingInfoObject getSettingInfo() {
        return SettingInfo;
    }
}
