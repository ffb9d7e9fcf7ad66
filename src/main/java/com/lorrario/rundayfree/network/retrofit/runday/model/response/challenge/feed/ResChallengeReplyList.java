/*
 * Response body carrying ChallengeReplyObject entries, a type from the challenge data package
 * rather than the feed data package. The getter and setter share the one stored list reference.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.feed;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.data.ChallengeReplyObject;

import java.util.List;

public class ResChallengeReplyList extends BaseResponse {
    public List<ChallengeReplyObject> replyList;

    public List<ChallengeReplyObject> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<ChallengeReplyObject> replyList) {
        this.replyList = replyList;
    }
}
