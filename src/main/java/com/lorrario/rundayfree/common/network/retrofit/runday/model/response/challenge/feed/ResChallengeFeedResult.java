/*
 * Response model holding the int feedID of a feed result; it reads 0 until it is assigned.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.feed;

import app.version.ApiResponse;

public class ResChallengeFeedResult extends ApiResponse {

    public int feedID;

    public int getFeedID() {
        return feedID;
    }

    public void setFeedID(int feedID) {
        this.feedID = feedID;
    }
}
