/*
 * Response body for a single feed, adding one FeedObject to the common ApiResponse fields. The
 * getter returns that object as it is stored.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.feed;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.feed.data.FeedObject;

import app.version.ApiResponse;

public class ResFeedDetail extends ApiResponse {

    FeedObject feedInfo;

    public FeedObject getFeedInfo() {
        return feedInfo;
    }
}
