/*
 * Wraps a list of RunDayFriendsNews items on top of BaseResponse; the getter and setter pass the
 * list by reference.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.model.RunDayFriendsNews;

import java.util.List;

public class FriendsMoreNewsResponse extends BaseResponse {
    /**
     * Stays null until set, so check it before iterating.
     */
    public List<RunDayFriendsNews> newsList;

    public List<RunDayFriendsNews> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<RunDayFriendsNews> newsList) {
        this.newsList = newsList;
    }
}
