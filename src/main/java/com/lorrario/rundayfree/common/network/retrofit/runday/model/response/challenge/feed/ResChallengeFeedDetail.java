/*
 * Response model that carries one ChallengeFeedObject in feedinfo; the field is null until
 * something assigns it, so readers should check it before use.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.feed;

import app.version.ApiResponse;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.feed.data.ChallengeFeedObject;

public class ResChallengeFeedDetail extends ApiResponse {

    public ChallengeFeedObject feedinfo;

    public ChallengeFeedObject getFeedinfo() {
        return feedinfo;
    }

    public void setFeedinfo(ChallengeFeedObject feedinfo) {
        this.feedinfo = feedinfo;
    }
}
