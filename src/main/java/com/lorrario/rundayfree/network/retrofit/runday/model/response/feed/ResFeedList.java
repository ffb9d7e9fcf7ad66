package com.lorrario.rundayfree.network.retrofit.runday.model.response.feed;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.feed.data.FeedObject;

import java.util.List;

/**
 * 피드 목록 오브젝트
 */
public class ResFeedList extends BaseResponse {

    List<FeedObject> feedList;

    /**
     * 요청한 피드 List를 Return 하는 구문
     *
     * @return List<FeedObject>
     */
    public List<FeedObject> getFeedList() {
        // This returns the held list reference, which can be null until it is set.
        return feedList;
    }

    /**
     * 원하는 피드 List를 삽입하는 구문
     *
     * @param feedList List(FeedObject)
     */
    public void setFeedList(List<FeedObject> feedList) {
        // The given list is stored by reference without copying, and it replaces any previous
        // list.
        this.feedList = feedList;
    }
}
