/*
 * Response model carrying an int like flag, reachable directly through the public field or through
 * the getter and setter.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.feed;

import app.version.ApiResponse;

public class ResChallengeFeedLike extends ApiResponse {

    /*좋아요 여부*/
    public int isLike;

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }
}
