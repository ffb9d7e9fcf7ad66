/*
 * Wraps a list of UserAlarmActivityObject entries in a BaseResponse; getList returns the stored
 * list itself, so edits to it change this response, and it is null if no list was set.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.response.user;

import com.lorrario.rundayfree.network.retrofit.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.community.model.response.user.data.UserAlarmActivityObject;

import java.util.List;

public class ResUserAlarmActivityList extends BaseResponse {
    List<UserAlarmActivityObject> list;

    public List<UserAlarmActivityObject> getList() {
        return list;
    }
}
