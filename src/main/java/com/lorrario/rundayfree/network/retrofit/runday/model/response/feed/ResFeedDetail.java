package com.lorrario.rundayfree.network.retrofit.runday.model.response.feed;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.feed.data.FeedObject;

/**
 * Feed Detail Object
 */

public class ResFeedDetail extends BaseResponse {

    FeedObject feedInfo;

    /**
     * 피드 디테일을 리턴하는 Function
     *
     * @return {@link FeedObject}
     */
    public FeedObject getFeedInfo() {
        // Nothing in this class assigns feedInfo, so it can be null.
        return feedInfo;
    }
}
