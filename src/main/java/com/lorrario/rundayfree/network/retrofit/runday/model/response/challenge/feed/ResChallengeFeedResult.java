/*
 * Response body returning one int feedID, exposed through a public field plus a getter and setter.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.feed;

import com.lorrario.rundayfree.network.BaseResponse;

public class ResChallengeFeedResult extends BaseResponse {
    public int feedID;

    public int getFeedID() {
        return feedID;
    }

    public void setFeedID(int feedID) {
        this.feedID = feedID;
    }
}
