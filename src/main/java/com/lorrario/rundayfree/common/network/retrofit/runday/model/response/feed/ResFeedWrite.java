/*
 * Response that returns a single feed ID on top of the ApiResponse fields.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.feed;

import app.version.ApiResponse;

public class ResFeedWrite extends ApiResponse {

    int feedID;

    public int getFeedID() {
        return feedID;
    }
}
