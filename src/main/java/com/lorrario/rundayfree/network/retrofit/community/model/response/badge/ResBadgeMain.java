/*
 * Response wrapping a list of BadgeGroupObject entries. It also has a setter, so callers can
 * replace the list after the response is built, and getList returns that same reference rather
 * than a copy.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.response.badge;

import com.lorrario.rundayfree.network.retrofit.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.community.model.response.badge.data.BadgeGroupObject;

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
