/*
 * Response body carrying ChallengeFeedObject entries in feedList. The getter hands back that same
 * list object, and the setter replaces the reference without copying.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.feed;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.feed.data.ChallengeFeedObject;

import java.util.List;

public class ResChallengeFeedList extends BaseResponse {
    public List<ChallengeFeedObject> feedList;


    public List<ChallengeFeedObject> getFeedList() {
        return feedList;
    }

    public void setFeedList(List<ChallengeFeedObject> feedList) {
        this.feedList = feedList;
    }
}
