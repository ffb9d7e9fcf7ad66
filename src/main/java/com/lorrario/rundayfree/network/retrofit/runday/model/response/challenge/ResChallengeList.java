/*
 * Extends BaseResponse with a list of ChallengeMainObject entries plus an integer total count,
 * each exposed as a public field and through a plain getter and setter.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.data.ChallengeMainObject;

import java.util.List;

public class ResChallengeList extends BaseResponse {
    public List<ChallengeMainObject> list;
    /**
     * Held apart from the list, so it need not equal list.size(); nothing here keeps the two in
     * step.
     */
    public int totalCount;

    public List<ChallengeMainObject> getList() {
        return list;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setList(List<ChallengeMainObject> list) {
        this.list = list;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
