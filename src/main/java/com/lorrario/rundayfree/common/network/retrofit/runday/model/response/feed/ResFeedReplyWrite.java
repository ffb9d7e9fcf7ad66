/*
 * Response that returns a single reply ID on top of the ApiResponse fields.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.feed;

import app.version.ApiResponse;

public class ResFeedReplyWrite extends ApiResponse {

    int replyID;

    public int getReplyID() {
        return replyID;
    }
}
