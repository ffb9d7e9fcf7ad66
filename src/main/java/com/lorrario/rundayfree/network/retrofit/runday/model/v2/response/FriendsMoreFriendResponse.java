/*
 * Wraps a list of RunDayFriendsRequest items on top of BaseResponse; the getter and setter hand
 * the same list reference in and out.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.model.RunDayFriendsRequest;

import java.util.List;

public class FriendsMoreFriendResponse extends BaseResponse {
    /**
     * Stays null until set, so callers should check it before iterating.
     */
    public List<RunDayFriendsRequest> requestList;

    public List<RunDayFriendsRequest> getRequestList() {
        return requestList;
    }

    public void setRequestList(List<RunDayFriendsRequest> requestList) {
        this.requestList = requestList;
    }
}
