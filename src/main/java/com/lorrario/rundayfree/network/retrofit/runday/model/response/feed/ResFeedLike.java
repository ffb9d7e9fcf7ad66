package com.lorrario.rundayfree.network.retrofit.runday.model.response.feed;

import com.lorrario.rundayfree.network.BaseResponse;

/**
 * Feed like object
 */

public class ResFeedLike extends BaseResponse {

    int isLike;     // 1이면 좋아요 누른건데 반영
                    // 0이면 좋아요 취소로

    public int getIsLike() {
        // This is returned as a raw int with no boolean mapping.
        return isLike;
    }
}
