/*
 * Pairs two feeds, friend requests and friend news, each as a count plus a list, on top of
 * BaseResponse. Each count is a separate field with its own setter, so nothing here keeps
 * requestCount equal to requestList.size() or newCount equal to newsList.size(); a caller must
 * choose which one to trust.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.model.RunDayFriendsNews;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.model.RunDayFriendsRequest;

import java.util.List;

public class FriendsNotiListResponse extends BaseResponse {
    public int requestCount;
    public List<RunDayFriendsRequest> requestList;
    /**
     * Counts the news items; note that the field is named newCount, not newsCount.
     */
    public int newCount;
    public List<RunDayFriendsNews> newsList;

    public int getNewCount() {
        return newCount;
    }

    public List<RunDayFriendsNews> getNewsList() {
        return newsList;
    }

    public int getRequestCount() {
        return requestCount;
    }

    public List<RunDayFriendsRequest> getRequestList() {
        return requestList;
    }

    public void setNewCount(int newCount) {
        this.newCount = newCount;
    }

    public void setNewsList(List<RunDayFriendsNews> newsList) {
        this.newsList = newsList;
    }

    public void setRequestCount(int requestCount) {
        this.requestCount = requestCount;
    }

    public void setRequestList(List<RunDayFriendsRequest> requestList) {
        this.requestList = requestList;
    }
}
