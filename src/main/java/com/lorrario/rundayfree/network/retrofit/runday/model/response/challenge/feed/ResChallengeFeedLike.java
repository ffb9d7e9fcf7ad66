/*
 * Response body with one int like flag, readable and writable through its public field or its
 * accessors.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.feed;

import com.lorrario.rundayfree.network.BaseResponse;

public class ResChallengeFeedLike extends BaseResponse {
    public int isLike;

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }
}
