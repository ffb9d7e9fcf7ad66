/*
 * Response body for the race alarm list: the base response fields plus race alarm entries, read
 * through getList.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.user;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.user.data.UserAlarmRaceObject;

import java.util.List;

public class ResUserAlarmRaceList extends BaseResponse {
    List<UserAlarmRaceObject> list;

    public List<UserAlarmRaceObject> getList() {
        return list;
    }
}
