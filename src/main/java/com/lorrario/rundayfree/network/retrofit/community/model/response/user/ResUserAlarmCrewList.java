/*
 * Wraps a list of UserAlarmCrewObject entries in a BaseResponse; getList returns the stored list
 * itself, so edits to it change this response, and it is null if unset.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.response.user;

import com.lorrario.rundayfree.network.retrofit.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.community.model.response.user.data.UserAlarmCrewObject;

import java.util.List;

public class ResUserAlarmCrewList extends BaseResponse {
    List<UserAlarmCrewObject> list;

    public List<UserAlarmCrewObject> getList() {
        return list;
    }
}
