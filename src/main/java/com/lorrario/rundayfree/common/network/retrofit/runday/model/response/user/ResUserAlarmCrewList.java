/*
 * Response carrying a list of crew alarm entries on top of the shared ApiResponse fields.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.user;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.user.data.UserAlarmCrewObject;

import app.version.ApiResponse;

import java.util.List;

public class ResUserAlarmCrewList extends ApiResponse
{
    List<UserAlarmCrewObject> list;

    /**
     * Returns the held list itself, null until set.
     */
    public List<UserAlarmCrewObject> getList() { return list; }
}
