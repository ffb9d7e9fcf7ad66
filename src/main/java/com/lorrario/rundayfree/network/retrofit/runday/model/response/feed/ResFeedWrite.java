/*
 * Carries the feed ID returned after a feed is written, on top of the BaseResponse fields.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.feed;

import com.lorrario.rundayfree.network.BaseResponse;

/**
 * Feed object FeedID
 *
 */

public class ResFeedWrite extends BaseResponse {

    int feedID;

    public int getFeedID() {
        return feedID;
    }


}
