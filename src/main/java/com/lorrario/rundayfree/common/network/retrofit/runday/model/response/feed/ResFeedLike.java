/*
 * Response that carries a feed's like state as a raw int.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.feed;

import app.version.ApiResponse;

public class ResFeedLike extends ApiResponse {

    int isLike;

    public int getIsLike() {
        return isLike;
    }
}
