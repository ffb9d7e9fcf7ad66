/*
 * Response wrapper that adds one challenge detail payload to the shared BaseResponse fields;
 * getData returns it as stored, possibly null.
 */
package com.lorrario.rundayfree.network.retrofit.challenge.model.response.challenge;

import com.lorrario.rundayfree.network.retrofit.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.challenge.model.response.challenge.data.ChallengeDetailObject;

public class ResChallengeDetail extends BaseResponse {
    ChallengeDetailObject data;

    public ChallengeDetailObject getData() {
        return data;
    }
}
