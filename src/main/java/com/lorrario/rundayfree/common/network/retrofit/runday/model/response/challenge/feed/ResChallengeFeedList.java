/*
 * Response model holding a list of ChallengeFeedObject feed entries; the getter returns the stored
 * list itself, so changes made through it alter this response, and it is null until set.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.feed;

import app.version.ApiResponse;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.feed.data.ChallengeFeedObject;

import java.util.List;

public class ResChallengeFeedList extends ApiResponse {

    public List<ChallengeFeedObject> feedList;

    public List<ChallengeFeedObject> getFeedList() {
        return feedList;
    }

    public void setFeedList(List<ChallengeFeedObject> feedList) {
        this.feedList = feedList;
    }
}
