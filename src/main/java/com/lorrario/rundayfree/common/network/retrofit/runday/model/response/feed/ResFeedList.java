/*
 * Response that carries a list of FeedObject entries. Unlike the other feed responses, it also has
 * a setter, so code holding the response can replace the list after it arrives.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.feed;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.feed.data.FeedObject;

import app.version.ApiResponse;

import java.util.List;

public class ResFeedList extends ApiResponse {

    List<FeedObject> feedList;

    public List<FeedObject> getFeedList() {
        return feedList;
    }

    public void setFeedList(List<FeedObject> feedList) {
        this.feedList = feedList;
    }
}
