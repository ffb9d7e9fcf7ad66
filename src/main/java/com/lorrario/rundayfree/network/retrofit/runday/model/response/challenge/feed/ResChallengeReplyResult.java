/*
 * Response body returning one int replyID, held in a public field and exposed through a getter and
 * setter.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.feed;

import com.lorrario.rundayfree.network.BaseResponse;

public class ResChallengeReplyResult extends BaseResponse {
    public int replyID;

    public int getReplyID() {
        return replyID;
    }

    public void setReplyID(int replyID) {
        this.replyID = replyID;
    }
}
