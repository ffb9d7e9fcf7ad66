/*
 * Extends BaseResponse with one ChallengeDetailTopObject payload read through getData; no setter
 * exists, so the field stays null until something assigns it.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.data.ChallengeDetailTopObject;

public class ResChallengeDetailTop extends BaseResponse {
    ChallengeDetailTopObject data;

    public ChallengeDetailTopObject getData() {
        return data;
    }
}
