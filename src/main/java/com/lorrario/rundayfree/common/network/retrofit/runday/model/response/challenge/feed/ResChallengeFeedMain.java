/*
 * Response model with two public lists of ChallengeFeedObject, feedList and notiList, and no
 * accessors; either list is null when it is never assigned.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.feed;

import app.version.ApiResponse;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.feed.data.ChallengeFeedObject;

import java.util.List;

public class ResChallengeFeedMain extends ApiResponse {
    public List<ChallengeFeedObject> feedList;
    public List<ChallengeFeedObject> notiList;
}
