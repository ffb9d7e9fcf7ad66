/*
 * Wraps one list of challenge training results on top of ApiResponse; the field is public, so the
 * accessors and direct access share it, and it is null until set.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.RundayChallengeTrainingResult;

import app.version.ApiResponse;

import java.util.List;

public class ChallengeTrainingResultListResponse extends ApiResponse {
    public List<RundayChallengeTrainingResult> getRequestList() {
        return requestList;
    }

    public void setRequestList(List<RundayChallengeTrainingResult> requestList) {
        this.requestList = requestList;
    }

    public List<RundayChallengeTrainingResult> requestList;
}
