/*
 * Extends BaseResponse with a list of EventListObject entries, and getList returns the field
 * itself, which is null until it is assigned.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response;

import com.lorrario.rundayfree.network.BaseResponse;

import java.util.List;

public class ResEventMainLayout extends BaseResponse {
    List<EventListObject> list;

    public List<EventListObject> getList() {
        return list;
    }
}
