/*
 * Response body for the activity alarm list: the base response fields plus a list of activity
 * alarm entries, read through getList.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.user;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.user.data.UserAlarmActivityObject;

import java.util.List;

public class ResUserAlarmActivityList extends BaseResponse {
    List<UserAlarmActivityObject> list;

    public List<UserAlarmActivityObject> getList() {
        return list;
    }
}
