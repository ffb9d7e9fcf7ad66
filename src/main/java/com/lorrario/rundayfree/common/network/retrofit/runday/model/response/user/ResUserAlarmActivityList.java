/*
 * Response carrying a list of activity alarm entries on top of the shared ApiResponse fields.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.user;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.user.data.UserAlarmActivityObject;

import app.version.ApiResponse;

import java.util.List;

public class ResUserAlarmActivityList extends ApiResponse
{
    List<UserAlarmActivityObject> list;

    /**
     * Returns the held list itself, which is null until set.
     */
    public List<UserAlarmActivityObject> getList() { return list; }
}
