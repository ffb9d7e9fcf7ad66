/*
 * Response wrapper carrying one ChallengeDetailTopObject on top of BaseResponse; getData hands
 * back that object unchanged, or null when the field was never set.
 */
package com.lorrario.rundayfree.network.retrofit.challenge.model.response.challenge;

import com.lorrario.rundayfree.network.retrofit.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.challenge.model.response.challenge.data.ChallengeDetailTopObject;

public class ResChallengeDetailTop extends BaseResponse {
    ChallengeDetailTopObject data;

    public ChallengeDetailTopObject getData() {
        return data;
    }
}
