/*
 * Response model holding a list of ChallengeLikeObject entries from the challenge data package;
 * the getter hands back the stored list, which is null until set.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.feed;

import app.version.ApiResponse;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.data.ChallengeLikeObject;

import java.util.List;

public class ResChallengeLikeList extends ApiResponse {

    public List<ChallengeLikeObject> likeList;

    public List<ChallengeLikeObject> getLikeList() {
        return likeList;
    }

    public void setLikeList(List<ChallengeLikeObject> likeList) {
        this.likeList = likeList;
    }
}
