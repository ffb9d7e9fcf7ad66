/*
 * Carries the list of users who liked a feed on top of the BaseResponse fields; getLikeList
 * returns the field's own list reference, so callers share that list.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.feed;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.feed.data.FeedLikeObject;

import java.util.List;

/**
 * Feed like object 리스트
 * 좋아요한 프로필 리스트
 */
public class ResFeedLikeList extends BaseResponse {

    List<FeedLikeObject> likeList;

    public List<FeedLikeObject> getLikeList() {
        return likeList;
    }
}
