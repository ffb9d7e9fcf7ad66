/*
 * Response carrying a list of race alarm entries on top of the shared ApiResponse fields.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.user;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.user.data.UserAlarmRaceObject;

import app.version.ApiResponse;

import java.util.List;

public class ResUserAlarmRaceList extends ApiResponse
{
    List<UserAlarmRaceObject> list;

    /**
     * Returns the held list itself, null until set.
     */
    public List<UserAlarmRaceObject> getList() { return list; }
}
