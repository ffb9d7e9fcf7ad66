/*
 * Response model holding a list of ChallengeFeedHashObject entries, each a hashtag ID with its
 * subject text; the getter returns the stored list itself, which is null until assigned.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.feed;

import app.version.ApiResponse;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.feed.data.ChallengeFeedHashObject;

import java.util.List;

public class ResChallengeFeedHashList extends ApiResponse {

    public List<ChallengeFeedHashObject> hashList;

    public List<ChallengeFeedHashObject> getHashList() {
        return hashList;
    }

    public void setHashList(List<ChallengeFeedHashObject> hashList) {
        this.hashList = hashList;
    }
}
