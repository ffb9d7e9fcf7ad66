/*
 * Holds a list of ChallengeMainObject entries plus a totalCount, both public with plain getters
 * and setters. totalCount is a separate field, not list.size(), and nothing here checks that the
 * two agree.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.data.ChallengeMainObject;

import app.version.ApiResponse;

import java.util.List;

public class ResChallengeList extends ApiResponse {
    public List<ChallengeMainObject> list;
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
