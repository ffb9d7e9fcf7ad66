/*
 * Response model holding a list of ChallengeReplyObject entries from the challenge data package;
 * the getter returns the stored list itself, which is null until it is assigned.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.feed;

import app.version.ApiResponse;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.data.ChallengeReplyObject;

import java.util.List;

public class ResChallengeReplyList extends ApiResponse {

    public List<ChallengeReplyObject> replyList;

    public List<ChallengeReplyObject> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<ChallengeReplyObject> replyList) {
        this.replyList = replyList;
    }
}
