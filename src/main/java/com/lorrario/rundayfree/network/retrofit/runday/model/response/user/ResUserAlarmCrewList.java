/*
 * Response body for the crew alarm list: the base response fields plus crew alarm entries, read
 * through getList.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.user;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.user.data.UserAlarmCrewObject;

import java.util.List;

public class ResUserAlarmCrewList extends BaseResponse {
    List<UserAlarmCrewObject> list;

    public List<UserAlarmCrewObject> getList() {
        return list;
    }
}
