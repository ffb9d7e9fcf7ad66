/*
 * Response wrapper for a list of challenge summaries; getList exposes the stored list reference
 * directly, with no copy and no empty-list fallback for null.
 */
package com.lorrario.rundayfree.network.retrofit.challenge.model.response.challenge;

import com.lorrario.rundayfree.network.retrofit.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.challenge.model.response.challenge.data.ChallengeMainObject;

import java.util.List;

public class ResChallengeMain extends BaseResponse {
    List<ChallengeMainObject> list;
    public List<ChallengeMainObject> getList() {
        return list;
    }
}
