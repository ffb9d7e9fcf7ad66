/*
 * Response that carries a feed's replies as FeedReplyObject entries. The getter returns the same
 * list instance it holds.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.feed;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.feed.data.FeedReplyObject;

import app.version.ApiResponse;

import java.util.List;

public class ResReplyList extends ApiResponse {

    List<FeedReplyObject> replyList;

    public List<FeedReplyObject> getReplyList() {
        return replyList;
    }
}
