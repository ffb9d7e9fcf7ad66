/*
 * Response that carries the users who liked a feed, each as a FeedLikeObject. The getter hands
 * back the same list instance the response holds.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.feed;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.feed.data.FeedLikeObject;

import app.version.ApiResponse;

import java.util.List;

public class ResFeedLikeList extends ApiResponse {

    List<FeedLikeObject> likeList;

    public List<FeedLikeObject> getLikeList() {
        return likeList;
    }
}
