/*
 * Response body holding one CrewPushSettingInfoObject in the capitalised field SettingInfo,
 * exposed only through a getter and with no setter.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.crew;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.crew.data.CrewPushSettingInfoObject;

public class ResCrewPushSettingInfo extends BaseResponse {

    CrewPushSettingInfoObject SettingInfo;

    public CrewPushSettingInfoObject getSettingInfo() {
        return SettingInfo;
    }

}
