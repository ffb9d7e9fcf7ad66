/*
 * Extends BaseResponse with a single ChallengeDetailObject payload read through getData; there is
 * no setter, and the field stays null until something assigns it.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.data.ChallengeDetailObject;

public class ResChallengeDetail extends BaseResponse {
    ChallengeDetailObject data;

    public ChallengeDetailObject getData() {
        return data;
    }
}
