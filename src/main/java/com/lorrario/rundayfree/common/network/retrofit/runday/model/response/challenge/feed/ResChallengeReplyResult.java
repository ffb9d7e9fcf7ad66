/*
 * Response model holding the int replyID of a reply result; it reads 0 until it is assigned.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.feed;

import app.version.ApiResponse;

public class ResChallengeReplyResult extends ApiResponse {

    public int replyID;

    public int getReplyID() {
        return replyID;
    }

    public void setReplyID(int replyID) {
        this.replyID = replyID;
    }
}
