/*
 * Response body wrapping one ChallengeFeedObject in the public field feedinfo. It can be reached
 * directly or through a getter and setter, which read and write that same field.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.feed;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.feed.data.ChallengeFeedObject;

public class ResChallengeFeedDetail extends BaseResponse {
    public ChallengeFeedObject feedinfo;

    public ChallengeFeedObject getFeedinfo() {
        return feedinfo;
    }

    public void setFeedinfo(ChallengeFeedObject feedinfo) {
        this.feedinfo = feedinfo;
    }
}
