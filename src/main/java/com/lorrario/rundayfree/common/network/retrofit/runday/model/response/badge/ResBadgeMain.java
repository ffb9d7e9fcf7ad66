/*
 * Response type that extends ApiResponse with a list of BadgeGroupObject entries, readable and
 * replaceable through its getter and setter.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.badge;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.badge.data.BadgeGroupObject;

import app.version.ApiResponse;

import java.util.List;

@SuppressWarnings("unused")
public class ResBadgeMain extends ApiResponse {


    List<BadgeGroupObject> list;


    public List<BadgeGroupObject> getList() {
        return list;
    }

    /**
     * Replaces the list reference, not its contents.
     */
    public void setList(List<BadgeGroupObject> list) {
        this.list = list;
    }
}
