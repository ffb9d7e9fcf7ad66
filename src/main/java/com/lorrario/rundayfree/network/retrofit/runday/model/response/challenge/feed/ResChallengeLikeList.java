/*
 * Response body carrying ChallengeLikeObject entries, a type from the challenge data package
 * rather than the feed data package. The getter and setter share the one stored list reference.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.feed;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.data.ChallengeLikeObject;

import java.util.List;

public class ResChallengeLikeList extends BaseResponse {
    public List<ChallengeLikeObject> likeList;



    public List<ChallengeLikeObject> getLikeList() {
        return likeList;
    }

    public void setLikeList(List<ChallengeLikeObject> likeList) {
        this.likeList = likeList;
    }
}
