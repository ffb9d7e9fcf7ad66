/*
 * Wraps a list of UserAlarmRaceObject entries in a BaseResponse; getList returns the stored list
 * itself, so edits to it change this response, and it is null if unset.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.response.user;

import com.lorrario.rundayfree.network.retrofit.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.community.model.response.user.data.UserAlarmRaceObject;

import java.util.List;

public class ResUserAlarmRaceList extends BaseResponse {
    List<UserAlarmRaceObject> list;

    public List<UserAlarmRaceObject> getList() {
        return list;
    }
}
