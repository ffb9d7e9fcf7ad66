/*
 * Wraps a list of EventListObject entries on top of BaseResponse, not ApiResponse, which most
 * sibling responses extend.
 */
package com.lorrario.rundayfree.network.retrofit.challenge.model.response.greenpeace;

import com.lorrario.rundayfree.network.retrofit.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.challenge.model.response.greenpeace.data.EventListObject;

import java.util.List;

public class ResEventMainLayout extends BaseResponse {
    List<EventListObject> list;

    public List<EventListObject> getList() {
        return list;
    }
}
