/*
 * Extends BaseResponse with a list of BadgeGroupObject entries; the list has a setter as well as a
 * getter, so a caller can replace the whole list after the response exists.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.badge;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.badge.data.BadgeGroupObject;

import java.util.List;

public class ResBadgeMain extends BaseResponse {
    List<BadgeGroupObject> list;

    public List<BadgeGroupObject> getList() {
        return list;
    }

    public void setList(List<BadgeGroupObject> list) {
        this.list = list;
    }
}
