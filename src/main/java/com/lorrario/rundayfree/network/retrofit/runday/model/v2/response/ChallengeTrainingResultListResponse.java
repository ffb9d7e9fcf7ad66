/*
 * Wraps a list of RundayChallengeTrainingResult items in requestList, which is public and also
 * exposed through a getter and setter.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.model.RundayChallengeTrainingResult;

import java.util.List;

public class ChallengeTrainingResultListResponse extends BaseResponse {
    /**
     * Null until assigned; the getter returns the stored list itself, not a copy.
     */
    public List<RundayChallengeTrainingResult> requestList;

    public List<RundayChallengeTrainingResult> getRequestList() {
        return requestList;
    }

    public void setRequestList(List<RundayChallengeTrainingResult> requestList) {
        this.requestList = requestList;
    }
}
