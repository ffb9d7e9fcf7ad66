/*
 * Carries friend requests as RunDayFriendsRequest items, plus an error message string of its own.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.model.RunDayFriendsRequest;

import java.util.List;

public class GetFriendsRequestResponse extends BaseResponse {
    /**
     * Declared here in addition to whatever BaseResponse holds; stays null unless set.
     */
    public String errorMessage;
    /**
     * Null until set, so check it before iterating.
     */
    public List<RunDayFriendsRequest> requestList;

    public String getErrorMessage() {
        return errorMessage;
    }

    public List<RunDayFriendsRequest> getRequestList() {
        return requestList;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setRequestList(List<RunDayFriendsRequest> requestList) {
        this.requestList = requestList;
    }
}
